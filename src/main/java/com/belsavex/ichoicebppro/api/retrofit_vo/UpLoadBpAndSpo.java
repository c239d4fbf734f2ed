/*
 * Models the reply to an upload of readings: per-entry results for blood pressure under Bp and for
 * oxygen under Ox, each an AddResults list whose entries carry an Id, a LinkId and a Code. Nothing
 * here is created up front, so a new instance has null holders and null lists, and callers must
 * check getBp(), getOx() and getAddResults() before iterating. The two entry classes have the same
 * shape but are kept as separate types, one per reading kind.
 */
package com.belsavex.ichoicebppro.api.retrofit_vo;

import java.util.List;

public class UpLoadBpAndSpo {
    private static final String TAG = UpLoadBpAndSpo.class.getSimpleName();

    /**
     * Unlike in DownLoadBpAndSpo, no default holder is built here, so getBp() returns null until
     * setBp is called.
     */
    private BpBean Bp;
    private OxBean Ox;

    public BpBean getBp() {
        return Bp;
    }

    public OxBean getOx() {
        return Ox;
    }

    public void setBp(BpBean Bp) {
        this.Bp = Bp;
    }

    public void setOx(OxBean Ox) {
        this.Ox = Ox;
    }

    @Override
    public String toString() {
        return "UpLoadBpAndSpo{" +
                "Bp=" + Bp +
                ", Ox=" + Ox +
                '}';
    }

    public static class OxBean {

        /**
         * setAddResults keeps the list it is given rather than a copy, so later changes to that
         * list appear here.
         */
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
         * Each entry pairs a numeric Id and a text LinkId with its own Code, so a status can be
         * read for each entry as well as from the envelope.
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

    public static class BpBean {

        private List<AddBpResultsBean> AddResults;

        public List<AddBpResultsBean> getAddResults() {
            return AddResults;
        }

        public void setAddResults(List<AddBpResultsBean> AddResults) {
            this.AddResults = AddResults;
        }

        @Override
        public String toString() {
            return "BpBean{" +
                    "AddResults=" + AddResults +
                    '}';
        }

        /**
         * Same fields and behaviour as AddSpoResultsBean; Id and Code default to 0 and LinkId to
         * null when they are never set.
         */
        public static class AddBpResultsBean {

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

            /**
             * Quotes LinkId but not the ints; for example, an entry with only Id set to 7 prints
             * Id=7, LinkId='null', Code=0.
             */
            @Override
            public String toString() {
                return "AddBpResultsBean{" +
                        "Id=" + Id +
                        ", LinkId='" + LinkId + '\'' +
                        ", Code=" + Code +
                        '}';
            }
        }
    }
}
