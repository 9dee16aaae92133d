// Stand-in for the HVI ability SDK class EventMessage: the message of its event bus, an action
// with extras (like an Intent's), posted through GlobalEventBus.
package com.huawei.hvi.ability.component.eventbus;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public class EventMessage {
    private String action;

    private final Bundle extras = new Bundle();

    public EventMessage() {
    }

    public EventMessage(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public EventMessage setAction(String action) {
        this.action = action;
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    public EventMessage putExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public EventMessage putExtra(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public EventMessage putExtra(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public EventMessage putExtra(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public EventMessage putExtra(String key, String[] value) {
        extras.putStringArray(key, value);
        return this;
    }

    public EventMessage putExtra(String key, Bundle value) {
        extras.putBundle(key, value);
        return this;
    }

    public EventMessage putExtra(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public EventMessage putExtra(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public String getStringExtra(String key) {
        return extras.getString(key);
    }

    public int getIntExtra(String key, int defaultValue) {
        return extras.getInt(key, defaultValue);
    }

    public long getLongExtra(String key, long defaultValue) {
        return extras.getLong(key, defaultValue);
    }

    public boolean getBooleanExtra(String key, boolean defaultValue) {
        return extras.getBoolean(key, defaultValue);
    }

    public String[] getStringArrayExtra(String key) {
        return extras.getStringArray(key);
    }

    public Bundle getBundleExtra(String key) {
        return extras.getBundle(key);
    }

    public Serializable getSerializableExtra(String key) {
        return extras.getSerializable(key);
    }

    public <T extends Parcelable> T getParcelableExtra(String key) {
        return extras.getParcelable(key);
    }

    @Override
    public String toString() {
        return "EventMessage{action=" + action + "}";
    }
}
