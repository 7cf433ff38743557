/*
 * Instrumentation test case for the Application class that defines no test methods of its own.
 */
package me.nereo.multi_image_selector;

import android.app.Application;
import android.test.ApplicationTestCase;

public class ApplicationTest extends ApplicationTestCase<Application> {
    public ApplicationTest() {
        super(Application.class);
    }
}
