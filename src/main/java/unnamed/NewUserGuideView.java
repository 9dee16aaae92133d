package unnamed;

/**
 * A page that can show the new-user guide: it gets ready for it, then shows the guide of a type
 * (BaseCatalogListFragment calls both when the guide is due).
 */
public interface NewUserGuideView {
    void prepareNewUserGuide();

    void showNewUserGuide(NewUserGuideHelper.GuideType guideType);
}
