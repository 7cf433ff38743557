/*
 * Wraps a NoteBean and returns its note text, giving "" for null.
 */
package com.pelvario.jiadao.model;

import com.pelvario.jiadao.bean.NoteBean;

public class NoteProfile {

	NoteBean bean;

	public NoteProfile(NoteBean bean) {
		this.bean = bean;
	}

	public String getContent() {
		return bean.getNote() == null ? "" : bean.getNote();
	}
}
