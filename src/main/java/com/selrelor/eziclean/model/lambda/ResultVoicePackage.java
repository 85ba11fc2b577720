package com.selrelor.eziclean.model.lambda;

import java.util.List;

/**
 * Reply of EZIclean_Get_Thing_VoicePackage: the voice packages the thing can install.
 */
public class ResultVoicePackage extends BaseLambdaResultInfo {
    private List<VoicePackageBean> Voice_Package;

    public List<VoicePackageBean> getVoice_Package() {
        return Voice_Package;
    }

    /**
     * One voice package: id, name and download address.
     */
    public static class VoicePackageBean {
        private String Voicepack_Id;
        private String Voicepack_Name;
        private String Voicepack_Url;

        public String getVoicepack_Id() {
            return Voicepack_Id;
        }

        public String getVoicepack_Name() {
            return Voicepack_Name;
        }

        public String getVoicepack_Url() {
            return Voicepack_Url;
        }
    }
}
