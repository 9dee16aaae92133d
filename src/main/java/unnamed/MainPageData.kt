package unnamed

import com.torbedor.iReader.mmkv.MMKVData

object MainPageData: MMKVData("MainData") {

    /** This object under the name the Java callers read (MainPageData.instance). */
    @JvmField
    val instance: MainPageData = this

    var tabConfigThree by string("tabConfigThree")
    var tabConfigFour by string("tabConfigFour")
    /**
     * Defaults to -1 when no value is stored.
     */
    var gotoTabNumber by int("gotoTabNumber", -1)

    var localDramaFreeConfig by string("localDramaFreeConfig")

    var dramaPageStarttime by long("dramaPageStarttime")
}
