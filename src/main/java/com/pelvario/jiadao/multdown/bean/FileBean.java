package com.pelvario.jiadao.multdown.bean;

import java.io.Serializable;

/**
 * A download: a row of file_down plus the list's transient state (status, speed, checked).
 * Serializable so it can travel as the "FileBean" intent extra.
 */
public class FileBean implements Serializable {

    private int id;  // _id in file_down
    private String url;
    private String fileName;  // name under Config.downLoadPath
    private String title;
    /**
     * An int caps a download at Integer.MAX_VALUE bytes, about 2 GB.
     */
    private int length;  // bytes; 0 until known
    private int finished;  // bytes downloaded so far
    private int down_over;  // 1 = complete
    private int status;  // 0 paused, 1 running; not stored
    private int down_speed;  // bytes per second; not stored
    private boolean checked;  // ticked in edit mode; not stored

    /**
     * For building a bean field by field with the setters.
     */
    public FileBean() {
    }

    /**
     * id, finished, down_over, status and down_speed stay 0 and checked false until set.
     */
    public FileBean(String url, String fileName, String title, int length) {
        this.url = url;
        this.fileName = fileName;
        this.title = title;
        this.length = length;
    }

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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getDown_over() {
        return down_over;
    }

    public void setDown_over(int down_over) {
        this.down_over = down_over;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDown_speed() {
        return down_speed;
    }

    public void setDown_speed(int down_speed) {
        this.down_speed = down_speed;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // checked is the only field left out.
        return "FileBean{id=" + id + ", url=" + url + ", fileName=" + fileName + ", title=" + title
                + ", length=" + length + ", finished=" + finished + ", down_over=" + down_over
                + ", status=" + status + ", down_speed=" + down_speed + "}";
    }
}
