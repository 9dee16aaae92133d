/*
 * Holds a response with a numeric code, a message and a body whose rule map groups lists of
 * AdSource entries under string keys. Each AdSource carries app ids, a list of AdPriority entries
 * (app id, its source and type, pri and weight) and source and type strings. The type that
 * AdSource.getType reports comes from the first priority entry, not from the stored field. The
 * toString methods nest, so printing the outer bean prints the whole tree.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdIdBean {
    public AdBody body;
    public int code;
    public String msg;

    public AdBody getBody() {
        return this.body;
    }

    public void setBody(AdBody adBody) {
        this.body = adBody;
    }

    public static class AdBody {
        /**
         * Keys are strings and each value is an ArrayList of AdSource. The setter stores the map
         * reference as given, and the map can be null because nothing here initializes it.
         */
        public Map<String, ArrayList<AdSource>> rule;

        public Map<String, ArrayList<AdSource>> getRule() {
            return this.rule;
        }

        public void setRule(Map<String, ArrayList<AdSource>> rule) {
            this.rule = rule;
        }

        @Override
        public String toString() {
            return "AdBodyBean{rule=" + this.rule + "}";
        }
    }

    public static class AdPriority {
        public String appId;
        public String appIdSource;
        public String appIdType;
        public int pri;
        public int weight;

        public String getAppId() {
            return this.appId;
        }

        public String getAppIdSource() {
            return this.appIdSource;
        }

        public String getAppIdType() {
            return this.appIdType;
        }

        public int getPri() {
            return this.pri;
        }

        public int getWeight() {
            return this.weight;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppIdSource(String appIdSource) {
            this.appIdSource = appIdSource;
        }

        public void setAppIdType(String appIdType) {
            this.appIdType = appIdType;
        }

        public void setPri(int pri) {
            this.pri = pri;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        @Override
        public String toString() {
            return "AdPriority{appId='" + this.appId + "', pri=" + this.pri + ", weight=" + this.weight + ", appIdType='" + this.appIdType + "'}";
        }
    }

    public static class AdSource {
        public List<String> appId;
        public List<AdPriority> priority;
        public String source;
        public String type;

        public List<String> getAppId() {
            return this.appId;
        }

        public List<AdPriority> getPriority() {
            return this.priority;
        }

        public String getSource() {
            return this.source;
        }

        /**
         * Recomputes and overwrites the type field on every call. A null or empty priority list,
         * or a null first entry, gives "old"; otherwise the first entry's appIdType is used, even
         * if that is null. Example: priorities [{appIdType "x"}, {appIdType "y"}] give "x", and an
         * empty list gives "old", discarding any value set through setType.
         */
        public String getType() {
            List<AdPriority> list = this.priority;
            if (list != null && list.size() > 0) {
                AdPriority adPriority = this.priority.get(0);
                if (adPriority == null) {
                    this.type = "old";
                } else {
                    this.type = adPriority.getAppIdType();
                }
            } else {
                this.type = "old";
            }
            return this.type;
        }

        public void setAppId(List<String> appId) {
            this.appId = appId;
        }

        public void setPriority(List<AdPriority> priority) {
            this.priority = priority;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "Bean{source=" + this.source + "appId=" + this.appId + ", priority=" + this.priority + ", type='" + this.type + "'}";
        }
    }

    @Override
    public String toString() {
        return "AdIdBean{code=" + this.code + ", msg='" + this.msg + "', body=" + this.body + "}";
    }
}
