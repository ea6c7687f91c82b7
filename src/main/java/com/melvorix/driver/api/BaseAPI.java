/*
 * Static, non-final server settings: seven base URLs, app source and channel values both set to 1,
 * and two image URL prefixes, all of which can be reassigned at runtime.
 */
package com.melvorix.driver.api;

public class BaseAPI {
     public static String baseUrl = "https://api.travel-service.example";
     public static String baseurl2 = "https://api.travel-service.example";
     /**
      * This is the only base URL that ends with a slash, so joining the same path here and to the
      * other URLs gives different separators.
      */
     public static String baseurl3 = "https://api.travel-service.example/";
     public static String baseurl4 = "https://api.travel-service.example";
     public static String baseurl5 = "https://api.travel-service.example";
     public static String baseurl6 = "https://api.travel-service.example";
     public static String baseurl7 = "https://api.travel-service.example";
     public static int sourceAPP=1;
     public static int sourceChannel=1;

     public static String baseCountryFlagsUrl = "http://basedata.bj.bcebos.com/countryFlags%2F";
    public static String bankNameFlagsUrl = "http://basedata.bj.bcebos.com/bangkNameFlags%2F";
}
