/*
 * Groups small event payload classes, each pairing a string key with a value or holding a lone key
 * or flag. Every field is private and set once by the constructor with no setter, so receivers
 * read exactly what the sender passed, including the same Intent or Bundle instance.
 */
package com.zalvazo.car.eventbus;

import android.content.Intent;
import android.os.Bundle;

import com.zalvazo.car.bean.MessageInfo;

/**
 * eventbus事件
 */
public class ChatEvents {


    /**
     * Key names the event and msg is the text payload; note that the constructor takes the key
     * first.
     */
    public static class StringEvent {
        private String mMsg;
        private String key;

        public StringEvent(String key, String msg) {
            this.mMsg = msg;
            this.key = key;
        }

        public String getMsg() {
            return mMsg;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Carries only a boolean flag.
     */
    public static class MainTabbtnEvent {
        private boolean key;

        public MainTabbtnEvent(boolean str) {
            this.key = str;
        }

        public boolean getKey() {
            return key;
        }
    }

    /**
     * Pairs a key with a MessageInfo message.
     */
    public static class HuanXininfoEvent {
        private MessageInfo huanXininfo;
        private String key;

        public HuanXininfoEvent(String key, MessageInfo message) {
            this.huanXininfo = message;
            this.key = key;
        }

        public MessageInfo gethuanXininfo() {
            return huanXininfo;
        }

        public String getKey() {
            return key;
        }
    }

    public static class ChatResultEvent {
        private String key;

        public ChatResultEvent(String str) {
            this.key = str;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Holds the Intent object itself, so changes a receiver makes to it are seen by anyone else
     * holding it.
     */
    public static class IntentEvent {
        private String key;
        private Intent intent;

        public IntentEvent(String key, Intent intent) {
            this.key = key;
            this.intent = intent;
        }

        public String getKey() {
            return key;
        }

        public Intent getIntent() {
            return intent;
        }
    }

    public static class BundleEvent {
        private String key;
        private Bundle bundle;

        public BundleEvent(String key, Bundle bundle) {
            this.key = key;
            this.bundle = bundle;
        }

        public String getKey() {
            return key;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }
}
