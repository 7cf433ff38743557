/*
 * Checks that ImageUtil.matrixScale crops a bitmap from a given offset to its right and bottom
 * edges, then scales it.
 */
package com.pelvario.jiadao.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.pelvario.jiadao.AppTestCase;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class ImageUtilTest extends AppTestCase {

    @Test
    public void matrixScaleCropsFromTheGivenPointToTheEdges() throws Exception {
        File f = new File(app.getCacheDir(), "wide.jpg");
        // An all-black 400 × 300 JPEG is enough, because only sizes are checked.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", f);
        // Scaled by 200/400 and 150/300: the 300 x 250 part right and below (100, 50).
        Bitmap scaled = ImageUtil.matrixScale(f.getAbsolutePath(), 100, 50, 200, 150);
        // 300 × 0.5 = 150 wide and 250 × 0.5 = 125 high.
        assertEquals(150, scaled.getWidth());
        assertEquals(125, scaled.getHeight());
    }
}
