package com.minebex.jiu_minebex.bean;

/**
 * The answer to publishing or changing a student society's release (university/insertStuAssn, updStuAssn):
 * status "1001" on success, message otherwise.
 */
public class CommunityResult {
    private String status;
    private String message;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
