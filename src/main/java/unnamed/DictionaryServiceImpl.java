package unnamed;

import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.dict.TranslateWordListener;
import com.torbedor.iReader.plugin.AbsPlugin;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import java.util.Locale;

/**
 * The reader's dictionary: look-ups go to the dictionary plugin's engine ("plugin_dict2", loaded
 * by DictPlugin) when it is installed; web searches use the engine's encyclopedia URL, else the
 * online dictionary URL of DictPlugin; words are spoken with the system text-to-speech.
 */
public class DictionaryServiceImpl implements DictionaryService {

    public static final String DICT_PLUGIN = "plugin_dict2";

    private TextToSpeech tts;
    private boolean ttsReady;
    private String pendingWord;

    private DictPlugin dictPlugin() {
        AbsPlugin plugin = PluginFactory.createPlugin(DICT_PLUGIN);
        if (plugin instanceof DictPlugin && plugin.isInstall(0, false)) {
            return (DictPlugin) plugin;
        }
        return null;
    }

    private PluginRely.IDict engine() {
        DictPlugin plugin = dictPlugin();
        return plugin == null ? null : plugin.getDictEngine();
    }

    @Override
    public String generateBaikeSearchUrl(String word) {
        PluginRely.IDict engine = engine();
        if (engine != null) {
            return engine.generateBaikeSearchUrl(word);
        }
        return DictPlugin.generateYdaoSearchUrl(word);
    }

    @Override
    public String generateIcibaSearchUrl(String word) {
        return DictPlugin.generateYdaoSearchUrl(word);
    }

    /** Loads the plugin's dictionary (its engine and word file); nothing while it is not installed. */
    @Override
    public void initDict(String version, boolean isInternalDb) {
        DictPlugin plugin = dictPlugin();
        if (plugin != null) {
            plugin.initDict();
        }
    }

    @Override
    public synchronized void pronounceWord(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        if (tts == null) {
            pendingWord = word;
            tts = new TextToSpeech(APP.getAppContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    synchronized (DictionaryServiceImpl.this) {
                        ttsReady = status == TextToSpeech.SUCCESS;
                        if (ttsReady && pendingWord != null) {
                            speak(pendingWord);
                        }
                        pendingWord = null;
                    }
                }
            });
        } else if (ttsReady) {
            speak(word);
        } else {
            pendingWord = word;
        }
    }

    private void speak(String word) {
        // Latin letters are read as English, everything else in the default language
        tts.setLanguage(word.matches("[A-Za-z' -]+") ? Locale.ENGLISH : Locale.getDefault());
        tts.speak(word, TextToSpeech.QUEUE_FLUSH, null, "dict");
    }

    @Override
    public void translateWord(String word, TranslateWordListener listener) {
        if (listener == null) {
            return;
        }
        PluginRely.IDict engine = engine();
        if (engine == null) {
            LOG.E("DictionaryServiceImpl", "no dictionary plugin for " + word);
            listener.TranslateError();
            return;
        }
        listener.setSupportBy(engine.translateSupportBy());
        engine.translateWord(word, listener);
    }
}
