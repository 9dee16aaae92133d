/*
 * Response wrapper that adds a deserialized "body" of type T to BaseResponse; success also
 * requires a non-null body.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class QueryResult<T> extends BaseResponse {
    @JSONField(name = "body")
    public T body;

    public QueryResult() {

    }

    /**
     * Copies only code and msg; body stays null, so the copy's isSuccess() is false.
     */
    public QueryResult(QueryResult queryResult) {
        this.code = queryResult.code;
        this.msg = queryResult.msg;
    }

    public boolean hasBody() {
        return this.body != null;
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && hasBody();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("QueryResult{body=").append(this.body);

        return sb.append("}").toString();
    }
}
