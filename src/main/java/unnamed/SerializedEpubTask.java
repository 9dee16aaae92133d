/*
 * Base for book-shelf tasks that adds log lines around the ObservableTask lifecycle, each tagged
 * with the task's identity and getKey(). Subclasses supply getKey and getErrorCode.
 * notifyTaskFailure reports the error code to BookShelfTaskManager and then notifies observers
 * with false and a JSON object holding task, taskKey and reason.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SerializedEpubTask extends ObservableTask {
    @Override
    public void cancel() {
        super.cancel();
        LOG.E("SERIALIZEDEPUB", "cancel task " + this.toString() + ", taskKey=" + getKey());
    }

    /**
     * 关于 Task 如何表示自身的唯一标识的抽象方法
     */
    public abstract String getKey();

    /**
     * 关于 Task 出错的 ErrorCode 的描述方法，BSTM 根据此方法确定产生了什么错误
     */
    public abstract int getErrorCode();


    public void notifyTaskFailure(Object o) {
        setChanged();
        JSONObject failureObj = new JSONObject();
        try {
            failureObj.put("task", this.toString());
            failureObj.put("taskKey", getKey());
            // If filling the object throws, the error is logged and the partly filled object is
            // still reported.
            failureObj.put("reason", o);
        } catch (JSONException e) {
            LOG.e(e);
        }
        // The manager learns the error code before observers are notified of the failure.
        BookShelfTaskManager.getInstance().onError(getErrorCode());
        notifyObservers(false, failureObj);
    }

    @Override
    public void execute() {
        super.execute();
        LOG.D("SERIALIZEDEPUB", "execute task " + this.toString() + ", taskKey=" + getKey());
    }

    @Override
    public void notifyObservers(boolean flag, Object obj) {
        // The superclass notifies first, so the finish line is logged after observers have run.
        super.notifyObservers(flag, obj);
        if (flag) {
            LOG.D("SERIALIZEDEPUB", "finish task " + this.toString() + " success ,taskKey=" + getKey());
        } else {
            LOG.E("SERIALIZEDEPUB", "finish task " + this.toString() + " fail ,taskKey=" + getKey());
        }
    }

    @Override
    public void pause() {
        super.pause();
        LOG.E("SERIALIZEDEPUB", "pause task " + this.toString() + " ,taskKey=" + getKey());
    }

    @Override
    public void resume() {
        super.resume();
        LOG.D("SERIALIZEDEPUB", "resume task " + this.toString() + " ,taskKey=" + getKey());
    }

    @Override
    public String toString() {
        // The result depends only on class name and hashCode, so instances can be told apart in
        // logs. For example, a subclass Foo with hash 255 prints "Foo@ff".
        int i = hashCode();
        return getClass().getSimpleName() + "@" + Integer.toHexString(i);
    }

    @Override
    public SerializedEpubTask clone() throws CloneNotSupportedException {
        return (SerializedEpubTask) super.clone();
    }

}
