/*
 * Wraps a list of per-item add results in three levels. UploadBp holds one BpBean, BpBean holds a
 * List of AddBpResultsBean, and each item carries an int Id, a string LinkId and an int Code. The
 * setters store references and the getters return them, so nothing is copied, and an unset level
 * reads as null or 0.
 */
package com.belsavex.ichoicebppro.api.retrofit_vo;

import java.util.List;

public class UploadBp {
    private static final String TAG = "UploadBp";
    private BpBean Bp;

    public BpBean getBp() {
        return Bp;
    }

    public void setBp(BpBean Bp) {
        this.Bp = Bp;
    }

    /**
     * Nests the inner toString results; with a standard Java list, one item with Id 3, LinkId "a"
     * and Code 1 prints UploadBp{Bp=BpBean{AddResults=[AddBpResultsBean{Id=3, LinkId='a',
     * Code=1}]}}.
     */
    @Override
    public String toString() {
        return "UploadBp{" +
                "Bp=" + Bp +
                '}';
    }

    public static class BpBean {
        private List<AddBpResultsBean> AddResults;

        /**
         * Returns the same list object given to setAddResults, so edits through either reference
         * are seen by both.
         */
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



            public void setCode(int code) {
                Code = code;
            }

            public void setId(int id) {
                Id = id;
            }

            public void setLinkId(String linkId) {
                LinkId = linkId;
            }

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
