/*
 * Sends HTML mails through JavaMail, and a mail with a file attachment through Commons Email, all
 * from the _ADRESS sender. The JavaMail methods share getSession, which reads the SMTP host and
 * port from system properties. Send failures come back as false, not as thrown exceptions.
 */
package ch.dia.utils;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.MultiPartEmail;

public class utMail 
{
  /**
   * Used as the sender of every message and as the only recipient of sendMail(subject, content).
   */
  public static final String _ADRESS = "info@mailer.example";
  /**
   * Put into the JavaMail session properties, and used as the login password by the attachment
   * sender.
   */
  private static String _password = "CHANGE_ME";
  
  private utMail()
  {
    
  }
  public static boolean sendMailCopyTo(
  	  String sAddress, 
  	  String sAdressCC, 
      String subject, 
      String content)
  {
    boolean bReturn = true;
    try
    {
      Session mailSession = getSession();
      Message msg = new MimeMessage(mailSession);
      // The body is sent as HTML in UTF-8; exactly one TO and one CC recipient are set.
      msg.setContent(content, "text/html; charset=UTF-8");
      msg.setFrom(new InternetAddress(_ADRESS));
      msg.setSentDate(new Date());
      msg.setRecipient(Message.RecipientType.TO, new InternetAddress(sAddress));
      msg.setRecipient(Message.RecipientType.CC, new InternetAddress(sAdressCC));
      msg.setSubject(subject);
      Transport.send(msg);
    }
    catch(AddressException exAdr)
    { 
       bReturn = false;
    } 
    catch(MessagingException exMsg)
    {
       bReturn = false;
    }
    return bReturn;  
  }

  private static javax.mail.Session getSession()
  {
    Properties props = new Properties();

    // The system properties mail.smtp.host and mail.smtp.port override localhost and 25.
    // Session.getInstance builds a new session on each call, with no Authenticator.
    props.setProperty("mail.smtp.host",System.getProperty("mail.smtp.host", "localhost"));
    props.setProperty("mail.smtp.port",System.getProperty("mail.smtp.port", "25"));
    props.setProperty("mail.transport.protocol","smtp");
    props.setProperty("mail.password", _password);

    return Session.getInstance(props,null);
  }
  
  public static boolean sendMail(
                  String sAddress, 
                  String subject, 
                  String content)
  {
    boolean bReturn = true;
    try
    {
      Session mailSession = getSession();
      Message msg = new MimeMessage(mailSession);
      msg.setContent(content, "text/html; charset=UTF-8");
      msg.setFrom(new InternetAddress(_ADRESS));
      msg.setSentDate(new Date());
      msg.setRecipient(Message.RecipientType.TO, new InternetAddress(sAddress));
      msg.setSubject(subject);
      Transport.send(msg);
    }
    catch(AddressException exAdr)
    { 
       bReturn = false;
    } 
    catch(MessagingException exMsg)
    {
       bReturn = false;
    }
    return bReturn;  
  }

  /**
   * Sends to the sender address itself, so no recipient parameter is taken.
   */
  public static boolean sendMail(String subject,String content)
  {
     boolean bReturn = true;
     try
     {
       Session mailSession = getSession();
       Message msg = new MimeMessage(mailSession);
       msg.setSubject(subject);
       msg.setContent(content, "text/html; charset=UTF-8");
       msg.setFrom(new InternetAddress(_ADRESS));
       msg.setSentDate(new Date());
       msg.setRecipient(Message.RecipientType.TO, new InternetAddress(_ADRESS));
       Transport.send(msg);
     }
     catch(AddressException exAdr)
     { 
        bReturn = false;
     } 
     catch(MessagingException exMsg)
     {
        bReturn = false;
     }
     return bReturn;
   }
  
  private static EmailAttachment setAttachment(String filename, String name, String description)
  {
    EmailAttachment attachment = new EmailAttachment();
    attachment.setPath(filename);
    attachment.setDisposition(EmailAttachment.ATTACHMENT);
    attachment.setDescription(description);
    attachment.setName(name);
    return attachment;
  }
  public static boolean sendMail(String sAddress, String subject, String message, String filename)
  {
    boolean bReturn = true;
    try 
    {
      MultiPartEmail email = new MultiPartEmail();
      // Unlike getSession, this path defaults to port 587 and its own host, and uses STARTTLS with
      // a fixed login. A non-numeric port property fails inside the try, so the method returns
      // false.
      email.setSmtpPort(Integer.parseInt(System.getProperty("mail.smtp.port", "587")));
      email.setHostName(System.getProperty("mail.smtp.host", "smtp.mailhost.example"));
      email.addTo(sAddress);
      email.setFrom(_ADRESS);
      email.setSubject( subject );
      email.setMsg(message);
      email.setAuthentication("support@mailhost.example", _password);
      email.setStartTLSEnabled(true);
      
      // The file at filename is attached under a fixed display name with an empty description,
      // whatever it is called on disk.
      email.attach(setAttachment(filename,"mesGlycemies.csv",""));
      
      email.send();
    } 
    catch (Exception ex) 
    {
       bReturn = false;
    }
    return bReturn;
  }
    
}
