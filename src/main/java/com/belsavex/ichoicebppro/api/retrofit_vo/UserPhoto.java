/*
 * Models a reply with an int Code, a Message string and a nested DataBean holding four photo
 * strings: three sized variants and an extension. Values are stored and returned as given, with no
 * check that they are present or consistent, and an unset Data reads as null.
 */
package com.belsavex.ichoicebppro.api.retrofit_vo;

public class UserPhoto {
	private static final String TAG = "UserPhoto";
	
	private DataBean Data;
	private int Code;
	private String Message;
	
	public DataBean getData() {
		return Data;
	}
	
	public void setData(DataBean data) {
		Data = data;
	}
	
	public int getCode() {
		return Code;
	}
	
	public void setCode(int code) {
		Code = code;
	}
	
	public String getMessage() {
		return Message;
	}
	
	public void setMessage(String message) {
		Message = message;
	}
	
	/**
	 * The Data part is labelled data= in lower case here, and prints null when no DataBean was
	 * set.
	 */
	@Override
	public String toString() {
		return "UserPhoto{" +
				"Code=" + Code +
				", Message='" + Message + '\'' +
				", data=" + Data +
				'}';
	}
	
	public static class DataBean {
		
		private String Photo100x100;
		private String Photo200x200;
		private String Photo500x400;
		private String PhotoExtension;
		
		public String getPhoto100x100() {
			return Photo100x100;
		}
		
		public String getPhoto200x200() {
			return Photo200x200;
		}
		
		public String getPhoto500x400() {
			return Photo500x400;
		}
		
		public String getPhotoExtension() {
			return PhotoExtension;
		}
		
		public void setPhoto100x100(String photo100x100) {
			Photo100x100 = photo100x100;
		}
		
		public void setPhoto200x200(String photo200x200) {
			Photo200x200 = photo200x200;
		}
		
		public void setPhoto500x400(String photo500x400) {
			Photo500x400 = photo500x400;
		}
		
		public void setPhotoExtension(String photoExtension) {
			PhotoExtension = photoExtension;
		}
		
		/**
		 * Puts PhotoExtension first, ahead of the three sized photo strings, each in single
		 * quotes.
		 */
		@Override
		public String toString() {
			return "Data{" +
					"PhotoExtension='" + PhotoExtension + '\'' +
					", Photo100x100='" + Photo100x100 + '\'' +
					", Photo200x200='" + Photo200x200 + '\'' +
					", Photo500x400='" + Photo500x400 + '\'' +
					'}';
		}
	}
}
