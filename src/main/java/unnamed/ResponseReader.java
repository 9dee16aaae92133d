package unnamed;

import java.util.HashMap;
import java.util.List;

/**
 * Class to handle the reading of a response's body.
 */
public class ResponseReader
{
    public ResponseBodyReader mReader;

    /**
     * Reads the response body of the given session.
     */
    public ResponseReader(HttpSession httpSession)
    {
        mReader = new ResponseBodyReader(httpSession);
    }

    /**
     * Reads the body as a List of FileItems.
     * @param fileCallback
     * @return The file items as a List<FileItem>.
     */
    public List<FileItem> files(DownloadListener6 fileCallback) throws Exception
    {
        return mReader.readFiles(fileCallback);
    }

    /**
     * Reads the response body as a String.
     * @return The body as a String.
     */
    public String string() throws Exception
    {
        return mReader.readString();
    }

    /**
     * Params are not supported.
     * @return Always null.
     */
    public HashMap<String, String> params(){
        // Always returns null. Callers must not dereference the result.
        return null;
    }
}
