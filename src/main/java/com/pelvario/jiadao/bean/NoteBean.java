package com.pelvario.jiadao.bean;

/**
 * The viewer's note on a news item.
 * Filled by fastjson; property names are the JSON keys.
 */
public class NoteBean {

    /**
     * Null when the JSON lacks the note key.
     */
    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
