/*
 * Serializable value that carries a list of notification ids, a token and a read time. The empty
 * constructor and the setters let it be built blank and filled in field by field, while the full
 * constructor sets all three fields at once.
 */
package com.zenmefen.nacexa.db.CloudNotifications;

import java.io.Serializable;
import java.util.List;

/**
 * Acknowledgement holding the ids of cloud notifications marked as read.
 */
public class NotificationAck implements Serializable {

    private List<String> notificationIds;
    private String token;
    /**
     * Boxed Long, so it stays null when the object is built with the empty constructor.
     */
    private Long readDate;

    public NotificationAck(){

    }

    public NotificationAck(List<String> notificationIds, String token, Long readDate) {
        // The list reference is kept as passed, so later changes to the caller's list show through
        // getNotificationIds.
        this.notificationIds = notificationIds;
        this.token = token;
        this.readDate = readDate;
    }
    public List<String> getNotificationIds() {
        return notificationIds;
    }

    public void setNotificationIds(List<String> notificationIds) {
        this.notificationIds = notificationIds;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getReadDate() {
        return readDate;
    }

    public void setReadDate(Long readDate) {
        this.readDate = readDate;
    }


}
