package com.pelvario.jiadao.multdown.bean;

/**
 * One thread's byte range of a download: a row of thread_info. The range is start..end
 * inclusive; finished counts the bytes of it already written.
 */
public class ThreadBean {

    private int id;  // thread_id
    private String url;
    /**
     * Byte offsets in the file, both ends included.
     */
    private int start;
    private int end;
    /**
     * The range is done when this reaches end - start + 1; e.g. 0..99 is 100 bytes.
     */
    private int finished;
    private int file_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getFile_id() {
        return file_id;
    }

    public void setFile_id(int file_id) {
        this.file_id = file_id;
    }
}
