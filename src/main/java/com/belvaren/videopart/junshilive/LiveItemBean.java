/*
 * Plain holder of one live room's title, picture, host name, time text and status, with a getter
 * and setter per field and no checks.
 */
package com.belvaren.videopart.junshilive;

/**
 * A live room: status 0, 1 or 3 tells its state; timeDescription starts with its date.
 */
public class LiveItemBean {
    private String roomTitle;
    private String roomPic;
    private String userName;
    /**
     * Stored as one string; whoever reads it must cut out the date part.
     */
    private String timeDescription;
    /**
     * An unset status reads 0, the same as a room whose status really is 0.
     */
    private int status;

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public String getRoomPic() {
        return roomPic;
    }

    public void setRoomPic(String roomPic) {
        this.roomPic = roomPic;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTimeDescription() {
        return timeDescription;
    }

    public void setTimeDescription(String timeDescription) {
        this.timeDescription = timeDescription;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
