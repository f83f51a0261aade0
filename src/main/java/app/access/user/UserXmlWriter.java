/*
 * Writes one day's users as XML that UserXmlHandler reads back, and names the file after that day.
 */
package app.access.user;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import output.XmlWriter;
import util.DateUtils;

public class UserXmlWriter extends XmlWriter
  {
  public static String fileNameFor (Date date)
  // Returns file name where user data should be saved.
    {
    // The name is u-, then the day as year-month-day, then .xml; the US locale gives the same
    // digits whatever the default locale is.
    SimpleDateFormat df = new SimpleDateFormat ("yyyy-MM-dd", Locale.US);
    return "u-" + df.format (date) + ".xml";
    }

  private static String escape (String value)
  // Returns value with XML special characters replaced by character references.
    {
    return String.valueOf (value).replace ("&", "&amp;").replace ("\"", "&quot;").replace ("<", "&lt;").replace (">", "&gt;");
    }

  public String toXml (UserList users, Date date)
  // Writes users registered on given date in XML format.
    {
    // Only users on the same day as date are written. The date attribute is left out for a user
    // without one, and codes and values are escaped, ampersand first, because they sit in
    // double-quoted attributes.
    begin();
    writeLine ("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    writeLine ("<users>");
      for (UserData user : users)
        {
        if (DateUtils.isSameDay (user.getDate(), date))
          {
          DateFormat df = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss", Locale.US);
          writeIndentedLine (1, "<user" + (user.hasDate() ? " date=\"" + df.format (user.getDate()) + "\"" : "") + ">");
            for (UserDetail detail : user.getDetails())
              {
              writeIndentedLine (2, "<detail code=\"" + escape (detail.getCode()) + "\" value=\"" + escape (detail.getValue()) + "\"/>");
              }
          writeLine ("</user>");
          }
        }
    writeLine ("</users>");
    return finish();
    }
  }
