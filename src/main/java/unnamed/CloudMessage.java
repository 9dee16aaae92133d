/*
 * Plain holder for one command message with a JSON payload, a parameter string, a command id and a
 * type; toString always prints send_time as 0.
 */
package unnamed;

import org.json.JSONObject;

public class CloudMessage {
        public JSONObject data;
        public String params;
        public String command_id;
        public String type;

        @Override
        public String toString() {
            return "CloudMessage{" +
                    "mParams='" + params + '\'' +
                    ", mType=" + type +
                    ", send_time=" + 0 +
                    ", command_id='" + command_id + '\'' +
                    '}';
        }
}
