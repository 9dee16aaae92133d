package unnamed;

public interface ProgressConstants {
    //进度行程
    float MIN_PROGRESS = 0.0f; //最小
    float MAX_PROGRESS = 1.0f; //最大

    //最大最小的描述
    String MIN_LABEL = "0%";
    String MAX_LABEL = "100%";

    //时间流逝
    long FRAME_DURATION = 1000 / 60;
}
