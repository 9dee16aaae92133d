package unnamed;

/**
 * The office engine that OfficeEngineManager keeps: it hands every setting and the open call on to the engine
 * it was made with (the given one or the default WPS engine).
 */
public class OfficeEngineWrapper implements FileReaderController {
    private final FileReaderController engine;

    public OfficeEngineWrapper(FileReaderController engine) {
        this.engine = engine;
    }

    @Override
    public void setAutoJump(boolean jump) {
        engine.setAutoJump(jump);
    }

    @Override
    public void setClearBuffer(boolean clear) {
        engine.setClearBuffer(clear);
    }

    @Override
    public void setClearFile(boolean clear) {
        engine.setClearFile(clear);
    }

    @Override
    public void setClearTrace(boolean clear) {
        engine.setClearTrace(clear);
    }

    @Override
    public void setOpenMode(int mode) {
        engine.setOpenMode(mode);
    }

    @Override
    public void setReadProgress(float progress) {
        engine.setReadProgress(progress);
    }

    @Override
    public void setReadScale(int scale) {
        engine.setReadScale(scale);
    }

    @Override
    public void setReadScrollX(int x) {
        engine.setReadScrollX(x);
    }

    @Override
    public void setReadScrollY(int y) {
        engine.setReadScrollY(y);
    }

    @Override
    public void setSavePath(String path) {
        engine.setSavePath(path);
    }

    @Override
    public void setSendCloseBroad(boolean send) {
        engine.setSendCloseBroad(send);
    }

    @Override
    public void setSendSaveBroad(boolean send) {
        engine.setSendSaveBroad(send);
    }

    @Override
    public void setThirdPackage(String packageName) {
        engine.setThirdPackage(packageName);
    }

    @Override
    public boolean openFile(String filePath) {
        return engine.openFile(filePath);
    }
}
