/*
 * Models the fast-service module list returned by the server and lets it pass between Android
 * components. Gson fills the annotated public fields from JSON. The Parcelable methods flatten and
 * rebuild the same data. The outer object writes its modules as a typed list, and each
 * ModuleListBean writes its own fields in a fixed order that its Parcel constructor must read back
 * unchanged.
 */
package com.huawei.phoneservice.faq.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * fastService data bean
 *
 */
public class FaqFastServicesResponse implements Serializable,Parcelable{

    public static final long serialVersionUID = 3336773395104625934L;
    @SerializedName("moduleList")
    public List<ModuleListBean> modules;

    /**
     * Rebuilds the list through ModuleListBean.CREATOR to mirror writeTypedList in writeToParcel;
     * the two calls must stay paired.
     */
    public FaqFastServicesResponse(Parcel in) {
        modules = in.createTypedArrayList(ModuleListBean.CREATOR);
    }

    public static final Creator<FaqFastServicesResponse> CREATOR = new Creator<FaqFastServicesResponse>() {
        @Override
        public FaqFastServicesResponse createFromParcel(Parcel in) {
            return new FaqFastServicesResponse(in);
        }

        @Override
        public FaqFastServicesResponse[] newArray(int size) {
            return new FaqFastServicesResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(modules);
    }

    /**
     * One module entry whose identity is its moduleCode alone: equals and hashCode ignore name,
     * URL, open type and extra data.
     */
    public static class ModuleListBean implements Serializable,Parcelable{
        public static final long serialVersionUID = 5243896567447681158L;

        @SerializedName("moduleCode")
        public int moduleCode;
        @SerializedName("moduleName")
        public String moduleName;
        @SerializedName("moduleUrl")
        public String moduleUrl;

        public Object extraData;

        public void setModuleCode(int moduleCode) {
            this.moduleCode = moduleCode;
        }

        public int getModuleCode() {
            return moduleCode;
        }

        public void setOpenType(String openType) {
            this.openType = openType;
        }

        @SerializedName("openType")
        public String openType;

        public String getModuleUrl() {
            return moduleUrl;
        }

        public String getOpenType() {
            return openType;
        }

        public ModuleListBean() {
        }

        /**
         * Reads an int, three strings, then a parcelable, the order writeToParcel writes them;
         * reordering either side shifts every later value.
         */
        public ModuleListBean(Parcel in) {
            moduleCode = in.readInt();
            moduleName = in.readString();
            moduleUrl = in.readString();
            openType = in.readString();
            // the extra data is read but not kept
            in.readParcelable(ModuleListBean.class.getClassLoader());
        }

        public static final Creator<ModuleListBean> CREATOR = new Creator<ModuleListBean>() {
            @Override
            public ModuleListBean createFromParcel(Parcel in) {
                return new ModuleListBean(in);
            }

            @Override
            public ModuleListBean[] newArray(int size) {
                return new ModuleListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(moduleCode);
            dest.writeString(moduleName);
            dest.writeString(moduleUrl);
            dest.writeString(openType);
            // The cast requires extraData to be null or a Parcelable; any other object throws
            // ClassCastException here.
            dest.writeParcelable((Parcelable) extraData, flags);
        }


        /**
         * Compares exact classes, so a subclass is never equal; two beans both with moduleCode 3
         * are equal even if their names differ.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj == null) {
                return false;
            } else {
                Class objClass = obj.getClass();
                if(ModuleListBean.class == objClass) {
                    ModuleListBean module = (ModuleListBean) obj;
                    return moduleCode == module.getModuleCode();
                } else {
                    return false;
                }
            }
        }

        /**
         * Returning moduleCode keeps beans that equals treats as equal in the same hash bucket.
         */
        @Override
        public int hashCode() {
            return moduleCode;
        }
    }
}
