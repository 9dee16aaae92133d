package unnamed;

/**
 * One column of the bookstore's dynamic layout, as the layout JSON gives it: the template id it
 * belongs to, the layout version, the screen it is meant for and its margins (dp).
 */
public class TemplateConfig {
    /**
     * Screen a column is laid out for, with the codes CatalogLayoutUtils.getScreenType uses
     * (0 phone, 1 pad portrait, 2 pad landscape).
     */
    public enum ScreenType {
        PHONE(0),
        PAD_V(1),
        PAD_H(2);

        private final int code;

        ScreenType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Reads the "dev" value of a column: its code ("0", "1", "2") or its name (any case). An
         * empty or unknown value is the phone layout, which also serves screens without their own.
         */
        public static ScreenType parse(String dev) {
            if (dev == null) {
                return PHONE;
            }
            String value = dev.trim();
            for (ScreenType type : values()) {
                if (value.equalsIgnoreCase(type.name()) || value.equals(String.valueOf(type.code))) {
                    return type;
                }
            }
            return PHONE;
        }
    }

    private long version;

    private String template;

    private ScreenType screenType = ScreenType.PHONE;

    private int marginLeft;

    private int marginTop;

    private int marginRight;

    private int marginBottom;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public ScreenType getScreenType() {
        return screenType;
    }

    public void setScreenType(ScreenType screenType) {
        this.screenType = screenType;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }
}
