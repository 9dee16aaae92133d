package unnamed;

public class AlogLogProvider extends LogProvider {
    /**
     * AlogLogProvider 方法定义
     *
     * @return String
     */
    @Override
    public String getName() {
        // Fixed provider name, always "alog".
        return "alog";
    }
}
