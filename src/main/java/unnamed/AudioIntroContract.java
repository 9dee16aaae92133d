package unnamed;

/**
 * The intro tab of an audio book detail: the rich description is a web page whose reachability is
 * checked before it is shown, and the view shows the recommendation columns as every intro tab does.
 */
public interface AudioIntroContract {

    interface View extends RecommendContract2.UrlCheckCallback {
    }
}
