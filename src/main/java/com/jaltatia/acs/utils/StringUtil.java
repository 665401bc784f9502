package com.jaltatia.acs.utils;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.google.common.base.CharMatcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import javax.xml.soap.SOAPMessage;

/**
 * String helpers for SOAP logging, list matching and ASCII checks.
 */
public final class StringUtil {
   
    private static final Logger LOGGER = LoggerManager.getLogger(StringUtil.class.getName());
   public static final List<String> PROTOCOL_TO_BE_SEARCHED = Arrays.asList("sip", "xmpp","smtp");
   private StringUtil(){}
   
   public static String soapMessageToString(SOAPMessage message)
   {
      String messageString = null;
      if (message != null)
      {
         ByteArrayOutputStream byteOutStream = null;
         try
         {
            byteOutStream = new ByteArrayOutputStream();
            message.writeTo(byteOutStream);
            // The written bytes are decoded as UTF-8. Any failure is logged and gives null, as
            // does a null message.
            messageString = byteOutStream.toString(Charset.forName("UTF-8").toString());
         }
         catch (Exception e)
         {
            LOGGER.logBuilderError("Exception in soapMessageToString:",e);
         }
         finally
         {
            try
            {
               if (null != byteOutStream)
               {
                 byteOutStream.close();
               }
            }
            catch (IOException e)
            {
               LOGGER.logBuilderError("Exception in finally :",e);
            }
         }
      }
      return messageString;
   }
   /**
    * Check if target string is one of the entries of a delimited string,
    * either exactly or as one of the entries prefixed with a protocol
    * from CommonUtils.PROTOCOL_TO_BE_SEARCHED.
    * 
    * eg targetString one url example : sip:user@domain.example
    * type eg.. "sip:user@domain.example,sip:user2@domain.example,sip:user3@domain.example"
    * type eg.. "user@domain.example,user2@domain.example,user3@domain.example"
    * 
    * eg targetString single string : +910000000001 
    * type eg  : "+910000000001,+910000000002,+910000000003"
    * 
    * @param targetString
    * @param delimitedString
    * @param caseSensitive
    * @return true if the target string matches one of the entries
    */
   public static boolean isStringPartOfDeliminatedStringOrDeliminatedUrls(String targetString, String delimitedString, boolean caseSensitive)
   {
       boolean returnValue = false;
       // Null or empty input in either argument gives false.
       if(CommonUtils.isAnyStringsNullOrEmpty(new String[]{targetString, delimitedString})){
           return returnValue;
       }
       
       if(caseSensitive && delimitedString.indexOf(targetString.trim().substring(targetString.trim().indexOf(':') + 1)) == -1){
           // single match failed.. return since targetString is not part of it.
           return returnValue;
       }
       for(String ele : CommonUtils.getListFromString(delimitedString)){          
           // Entries are trimmed. A match is either an equal entry or the target equal to protocol
           // + ":" + entry, with protocols taken from CommonUtils.PROTOCOL_TO_BE_SEARCHED. For
           // example, "sip:a@b" matches the list "a@b,c@d".
           if((caseSensitive && targetString.trim().equals(ele.trim())) || (!caseSensitive && targetString.trim().equalsIgnoreCase(ele.trim()))){
               return true;
           }
           else            
           {
               for (String protocol : CommonUtils.PROTOCOL_TO_BE_SEARCHED)
               {

                  if ((caseSensitive && targetString.trim().equals(protocol + ":" + ele.trim())) || (!caseSensitive && targetString.trim().equalsIgnoreCase(protocol + ":" + ele.trim())))
                   {
                       return true;
                   }
               }
           }
       }
       
       return returnValue;
   }
   
   /**
    * 
    * @param input
    * @return
    */
   public static boolean isASCII(String input)
   {
      // An empty string returns true because it has no characters to fail. Null input throws
      // NullPointerException.
      if (CharMatcher.ascii().matchesAllOf(input))
      {
         return true;
      }
      return false;
   }

}
