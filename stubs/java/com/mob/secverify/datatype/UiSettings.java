// Stand-in for MobTech SecVerify (one-key phone login through the carrier), which no registry
// serves: a plain sign-in stand-in. The "carrier token" it answers is the URL-safe Base64 of the
// device's own number (TelephonyManager.getLine1Number()), which the server stand-in resolves.
package com.mob.secverify.datatype;

/** The look of the carrier's authorization page, which this stand-in doesn't show. */
public class UiSettings {
    private UiSettings() {
    }

    public static class Builder {
        public Builder setLoginBtnImgId(int id) {
            return this;
        }

        public Builder setLoginBtnTextSize(int size) {
            return this;
        }

        public Builder setAgreementColorId(int id) {
            return this;
        }

        public Builder setCheckboxImgId(int id) {
            return this;
        }

        public UiSettings build() {
            return new UiSettings();
        }
    }
}
