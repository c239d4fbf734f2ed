/*
 * Models the reply to an oxygen-only upload: a single Ox holder whose AddResults list gives each
 * entry's Id, LinkId and Code. Neither the holder nor the list is created up front, so both are
 * null on a new instance and must be checked before use.
 */
package com.belsavex.ichoicebppro.api.retrofit_vo;

import java.util.List;

public class UpLoadSpo {
    private static final String TAG = UpLoadSpo.class.getSimpleName();

    private OxBean Ox;

    public OxBean getOx() {
        return Ox;
    }

    public void setOx(OxBean Ox) {
        this.Ox = Ox;
    }

    @Override
    public String toString() {
        return "UpLoadSpo{" +
                "Ox=" + Ox +
                '}';
    }

    public static class OxBean {

        private List<AddSpoResultsBean> AddResults;

        public List<AddSpoResultsBean> getAddResults() {
            return AddResults;
        }

        public void setAddResults(List<AddSpoResultsBean> AddResults) {
            this.AddResults = AddResults;
        }

        @Override
        public String toString() {
            return "OxBean{" +
                    "AddResults=" + AddResults +
                    '}';
        }


        /**
         * Has the same three fields as UpLoadBpAndSpo.OxBean.AddSpoResultsBean but is a separate
         * nested type, so an instance of one cannot be assigned to the other without copying the
         * fields across.
         */
        public static class AddSpoResultsBean {

            private int Id;
            private String LinkId;
            private int Code;

            public int getCode() {
                return Code;
            }

            public int getId() {
                return Id;
            }

            public String getLinkId() {
                return LinkId;
            }

            public void setCode(int Code) {
                this.Code = Code;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public void setLinkId(String LinkId) {
                this.LinkId = LinkId;
            }

            @Override
            public String toString() {
                return "AddSpoResultsBean{" +
                        "Id=" + Id +
                        ", LinkId='" + LinkId + '\'' +
                        ", Code=" + Code +
                        '}';
            }
        }
    }
}
