/*
 * Carries a set of configuration values as public fields, each paired with a plain getter and
 * setter that only read or replace that field. Most values are raw strings, including the ones
 * named as flags, so nothing here parses or validates them and callers compare the text
 * themselves. Nested data comes in through countryInfo, operationConfigs and the switchLangItems
 * list. Gson binds the JSON key vCurrencyFlag onto currencyFlag, and the other fields bind by
 * their own names under Gson's default naming.
 */
package com.huawei.reader.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import unnamed.CustomFieldHolder;
import unnamed.LanguageInfo;

public class BeInfo extends CustomFieldHolder
{
    public String beId;

    public String beType;

    public String brandId;

    public String commentFlag;

    public String contentType;

    public CountryInfo countryInfo;

    /**
     * Gson reads and writes this field under the key vCurrencyFlag. Renaming the Java field does
     * not change that, but changing the annotation value breaks the mapping to that key.
     */
    @SerializedName("vCurrencyFlag")
    public String currencyFlag;

    /**
     * Held as a string, not a number, so any arithmetic needs a parse by the caller, which must
     * also cope with null or non-numeric text.
     */
    public String exchangeRate;

    public String honourContactor;

    public String huaweiContactor;

    public String langSwitch;

    public String nicknameFlag;

    public OperationConfig operationConfigs;

    public String siteId;

    public List<LanguageInfo> switchLangItems;

    public String vipFlag;

    public String getBeId()
    {
        return beId;
    }

    public String getBeType()
    {
        return beType;
    }

    public String getBrandId()
    {
        return brandId;
    }

    public String getCommentFlag()
    {
        return commentFlag;
    }

    public String getContentType()
    {
        return contentType;
    }

    public CountryInfo getCountryInfo()
    {
        return countryInfo;
    }

    public String getCurrencyFlag()
    {
        return currencyFlag;
    }

    public String getExchangeRate()
    {
        return exchangeRate;
    }

    public String getHonourContactor()
    {
        return honourContactor;
    }

    public String getHuaweiContactor()
    {
        return huaweiContactor;
    }

    public String getLangSwitch()
    {
        return langSwitch;
    }

    public String getNicknameFlag()
    {
        return nicknameFlag;
    }

    public OperationConfig getOperationConfigs()
    {
        return operationConfigs;
    }

    public String getSiteId()
    {
        return siteId;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this object's state. It is
     * null until a list is set.
     */
    public List<LanguageInfo> getSwitchLangItems()
    {
        return switchLangItems;
    }

    public String getVipFlag()
    {
        return vipFlag;
    }

    public void setBeId(String beId)
    {
        this.beId = beId;
    }

    public void setBeType(String beType)
    {
        this.beType = beType;
    }

    public void setBrandId(String brandId)
    {
        this.brandId = brandId;
    }

    public void setCommentFlag(String commentFlag)
    {
        this.commentFlag = commentFlag;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public void setCountryInfo(CountryInfo countryInfo)
    {
        this.countryInfo = countryInfo;
    }

    public void setCurrencyFlag(String currencyFlag)
    {
        this.currencyFlag = currencyFlag;
    }

    public void setExchangeRate(String exchangeRate)
    {
        this.exchangeRate = exchangeRate;
    }

    public void setHonourContactor(String honourContactor)
    {
        this.honourContactor = honourContactor;
    }

    public void setHuaweiContactor(String huaweiContactor)
    {
        this.huaweiContactor = huaweiContactor;
    }

    public void setLangSwitch(String langSwitch)
    {
        this.langSwitch = langSwitch;
    }

    public void setNicknameFlag(String nicknameFlag)
    {
        this.nicknameFlag = nicknameFlag;
    }

    public void setOperationConfigs(OperationConfig operationConfigs)
    {
        this.operationConfigs = operationConfigs;
    }

    public void setSiteId(String siteId)
    {
        this.siteId = siteId;
    }

    public void setSwitchLangItems(List<LanguageInfo> switchLangItems)
    {
        this.switchLangItems = switchLangItems;
    }

    public void setVipFlag(String vipFlag)
    {
        this.vipFlag = vipFlag;
    }
}
