/*
 * A ChildItem that carries an interview: its question list plus interviewId, info, photo2,
 * buttonCaption and viewSection strings. It round-trips through a Parcel by writing the inherited
 * id, photo and title first, then its own five strings, then a presence byte followed by the
 * question list.
 */
package com.ralvemex.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Interview extends ChildItem implements Parcelable {

    /**
     * Starts empty for objects built with the no-argument constructor; the Parcel constructor
     * replaces it, possibly with null.
     */
    private List<InterviewQuestion> listQuestion = new ArrayList<>();
    private String interviewId;
    private String info;
    private String photo2;
    private String buttonCaption;
    private String viewSection;

    public Interview() {
    }

    public String getButtonCaption() {
        return buttonCaption;
    }

    public void setButtonCaption(String buttonCaption) {
        this.buttonCaption = buttonCaption;
    }

    public static final Creator<Interview> CREATOR = new Creator<Interview>() {
        @Override
        public Interview createFromParcel(Parcel in) {
            return new Interview(in);
        }

        @Override
        public Interview[] newArray(int size) {
            return new Interview[size];
        }
    };

    /**
     * Must read in exactly the order writeToParcel writes (three inherited strings, five own
     * strings, then the list flag), or each value lands in the wrong field.
     */
    protected Interview(Parcel in) {
        this.id = in.readString();
        this.photo = in.readString();
        this.title = in.readString();
        this.interviewId = in.readString();
        this.info = in.readString();
        this.photo2 = in.readString();
        this.buttonCaption = in.readString();
        this.viewSection = in.readString();
        // A 0x01 flag means a list follows, read with InterviewQuestion's class loader; an
        // interview written with a null list wrote 0x00, so it comes back with listQuestion null
        // rather than empty.
        if (in.readByte() == 0x01) {
            listQuestion = new ArrayList<InterviewQuestion>();
            in.readList(listQuestion, InterviewQuestion.class.getClassLoader());
        } else {
            listQuestion = null;
        }

    }

    public List<InterviewQuestion> getListQuestion() {
        return listQuestion;
    }

    public void setListQuestion(List<InterviewQuestion> listQuestion) {
        this.listQuestion = listQuestion;
    }

    public String getInterviewId() {
        return interviewId;
    }

    public void setInterviewId(String interviewId) {
        this.interviewId = interviewId;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPhoto2() {
        return photo2;
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    public String getViewSection() {
        return viewSection;
    }

    public void setViewSection(String viewSection) {
        this.viewSection = viewSection;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(photo);
        dest.writeString(title);
        dest.writeString(interviewId);
        dest.writeString(info);
        dest.writeString(photo2);
        dest.writeString(buttonCaption);
        dest.writeString(viewSection);
        // The presence byte keeps a null list distinct from an empty one on the reading side.
        if (listQuestion == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(listQuestion);
        }
    }
}
