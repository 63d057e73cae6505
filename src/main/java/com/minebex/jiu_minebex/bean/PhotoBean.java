package com.minebex.jiu_minebex.bean;

import java.io.File;

/**
 * A photo picked for the feedback form: the file to upload and its source path.
 */
public class PhotoBean {
    private File file;
    private String filepath;

    public File getFile() { return file; }
    public void setFile(File file) { this.file = file; }
    public String getFilepath() { return filepath; }
    public void setFilepath(String filepath) { this.filepath = filepath; }
}
