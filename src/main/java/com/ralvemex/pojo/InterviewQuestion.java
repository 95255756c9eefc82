/*
 * Holds one question's ids, title, photos, type, variants and the user's answer, all as strings.
 * It can be written to a Parcel and rebuilt from one, so it can go into an Intent or Bundle. Both
 * parcel methods handle the same eight fields in the same order, so a new field must be added at
 * the same place in both.
 */
package com.ralvemex.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One question of an interview; answer holds the chosen variants once the user has answered.
 */
public class InterviewQuestion implements Parcelable {

    private String activityId;
    private String title;
    private String questionId;
    private String photo;
    private String photo2;
    private String questionType;
    /**
     * Kept as the raw string that was set; no parsing happens here.
     */
    private String ansVariant;
    /**
     * Written to the parcel with the rest, so a rebuilt copy keeps the answer.
     */
    private String answer;

    public InterviewQuestion() {
    }

    /**
     * Lets Android rebuild a question, or an array of them, from a Parcel.
     */
    public static final Creator<InterviewQuestion> CREATOR = new Creator<InterviewQuestion>() {
        @Override
        public InterviewQuestion createFromParcel(Parcel in) {
            return new InterviewQuestion(in);
        }

        @Override
        public InterviewQuestion[] newArray(int size) {
            return new InterviewQuestion[size];
        }
    };

    /**
     * Reads eight strings in writeToParcel's order: activityId, title, questionId, photo, photo2,
     * questionType, ansVariant, answer.
     */
    protected InterviewQuestion(Parcel in) {
        activityId = in.readString();
        title = in.readString();
        questionId = in.readString();
        photo = in.readString();
        photo2 = in.readString();
        questionType = in.readString();
        ansVariant = in.readString();
        answer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityId);
        dest.writeString(title);
        dest.writeString(questionId);
        dest.writeString(photo);
        dest.writeString(photo2);
        dest.writeString(questionType);
        dest.writeString(ansVariant);
        dest.writeString(answer);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto2() {
        return photo2;
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getAnsVariant() {
        return ansVariant;
    }

    public void setAnsVariant(String ansVariant) {
        this.ansVariant = ansVariant;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
