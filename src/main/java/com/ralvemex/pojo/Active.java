/*
 * A ChildItem with extra task fields that can be written to a Parcel and rebuilt from one. The
 * Parcel constructor reads the fields, including the inherited id, photo and title, in exactly the
 * order that writeToParcel writes them. The two must therefore change together.
 */
package com.ralvemex.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A task of the session's activity list; it travels between screens as the "active" extra.
 */
public class Active extends ChildItem implements Parcelable {

    private String photo2;
    private int orderBy;
    private String info;
    private String viewSection;
    /**
     * Parcelled by its ordinal, so it relies on TypeAction's constants keeping the same order
     * between writing and reading.
     */
    private TypeAction typeAction;
    private String value;
    private String buttonCaption;

    public Active() {
    }

    /**
     * Used by Android to rebuild an Active, or an array of them, from a Parcel such as an Intent
     * extra.
     */
    public static final Creator<Active> CREATOR = new Creator<Active>() {
        @Override
        public Active createFromParcel(Parcel in) {
            return new Active(in);
        }

        @Override
        public Active[] newArray(int size) {
            return new Active[size];
        }
    };

    /**
     * Fields are read in the order writeToParcel writes them; a null type action is written as -1.
     */
    protected Active(Parcel in) {
        this.id = in.readString();
        this.photo = in.readString();
        this.title = in.readString();
        this.photo2 = in.readString();
        this.orderBy = in.readInt();
        this.info = in.readString();
        this.viewSection = in.readString();
        int type = in.readInt();
        // Example: a stored 2 gives TypeAction.values()[2], and -1 gives null; a value outside the
        // constants throws ArrayIndexOutOfBoundsException.
        this.typeAction = type == -1 ? null : TypeAction.values()[type];
        this.value = in.readString();
        this.buttonCaption = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Inherited fields come first, matching the reading constructor.
        dest.writeString(id);
        dest.writeString(photo);
        dest.writeString(title);
        dest.writeString(photo2);
        dest.writeInt(orderBy);
        dest.writeString(info);
        dest.writeString(viewSection);
        // -1 stands for null, because writeInt can't carry a missing enum.
        dest.writeInt(typeAction == null ? -1 : typeAction.ordinal());
        dest.writeString(value);
        dest.writeString(buttonCaption);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public String getPhoto2() {
        return photo2;
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getViewSection() {
        return viewSection;
    }

    public void setViewSection(String viewSection) {
        this.viewSection = viewSection;
    }

    public TypeAction getTypeAction() {
        return typeAction;
    }

    public void setTypeAction(TypeAction typeAction) {
        this.typeAction = typeAction;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getButtonCaption() {
        return buttonCaption;
    }

    public void setButtonCaption(String buttonCaption) {
        this.buttonCaption = buttonCaption;
    }
}
