package unnamed;

/**
 * Configuration of the speech synthesizer.
 */
public class TtsConfig {
    /**
     * Synthesize speech mode, online by default.
     */
    public String synthesizeMode = "online";
    /**
     * Sets the timbre of the synthesizer.
     */
    public String person = null;
    /**
     * Sets the synthesizer speech speed
     */
    public float speed = 0.0f;
    /**
     * Sets the synthesizer volume
     */
    public float volume = 0.0f;
    /**
     * Current language of the synthesizer
     */
    public String language = null;

    /**
     * Returns the current language.
     * @return Syntheticizer language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Gets the timbre of the current synthesizer.
     * @return Synthesizer tone
     */
    public String getPerson() {
        return person;
    }

    /**
     * Gets the current synthesizer speed.
     * @return Synthesizer speed
     */
    public float getSpeed() {
        return speed;
    }

    /**
     * Gets the current synthesize mode.
     * @return Synthesize mode
     */
    public String getSynthesizeMode() {
        return synthesizeMode;
    }

    /**
     * Get the current synthesizer volume
     * @return Synthesizer volume
     */
    public float getVolume() {
        return volume;
    }

    /**
     * Set the language of the synthesizer
     * @param language Current language of synthesizer
     */
    public void setLanguage(String language) {
        // Null is accepted and is also the default.
        this.language = language;
    }

    /**
     * Sets the timbre of the synthesizer
     * @param person Synthesizer tone
     */
    public void setPerson(String person) {
        // Null is accepted and is also the default.
        this.person = person;
    }

    /**
     * Sets the synthesizer speech speed
     * @param speed Synthesizer speed
     */
    public void setSpeed(float speed) {
        // Stored as given with no range check; 0.0f remains until set.
        this.speed = speed;
    }

    /**
     * Set the synthesize mode
     * @param synthesizeMode Synthesize mode
     */
    public void setSynthesizeMode(String synthesizeMode) {
        // Any string is accepted; nothing here checks it against "online".
        this.synthesizeMode = synthesizeMode;
    }

    /**
     * Sets up the synthesizer volume
     * @param volume Synthesizer volume
     */
    public void setVolume(float volume) {
        // Stored as given with no range check; 0.0f remains until set.
        this.volume = volume;
    }

    @Override
    public String toString() {
        // The label reads MLTtsConfig, not the class name, and null strings print as 'null' inside
        // quotes.
        return "MLTtsConfig{" +
                "synthesizeMode='" + synthesizeMode + '\'' +
                ", person='" + person + '\'' +
                ", speed=" + speed +
                ", volume=" + volume +
                ", language='" + language + '\'' +
                '}';
    }
}
