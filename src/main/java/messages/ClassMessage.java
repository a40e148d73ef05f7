/*
 * Holds one message as read from a JSON object: its text, colour, link flag, file name and
 * extension, message id and read flag, all as strings. The constructor fills the fields in a fixed
 * order, and getters and setters expose them. The class is Serializable with a fixed version id,
 * so its serialized form does not rely on a computed id.
 */
package messages;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassMessage implements Serializable
{
    private static final long serialVersionUID = 7736311310688886260L;

    private String message;
    private String color;
    private String link;
    private String FileName;
    private String FileExtension;
    private String MessageID;
    private String MessageReadID;

    /**
     * getString throws on the first missing key and the catch only logs it. Fields read before
     * that key keep their values and the rest stay null. For example, with no "link" key, color
     * and FileName are set while link, message and the ids remain null.
     */
    public ClassMessage (JSONObject jObject)
    {
        try
        {
            setColor(jObject.getString("color"));
            setFileName(jObject.getString("FileName"));
            setLink(jObject.getString("link"));
            setMessage(jObject.getString("message"));
            setMessageID(jObject.getString("MessageID"));
            setMessageReadID(jObject.getString("MessageReadID"));
            setFileExtension(jObject.getString("FileExtension"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    public String getColor()
    {
        return color ;
    }

    public void setMessageReadID(String MessageReadID)
    {
        this.MessageReadID = MessageReadID ;
    }

    public String getMessageReadID()
    {
        return MessageReadID ;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    public String getFileExtension()
    {
        return FileExtension;
    }

    public void setFileExtension(String FileExtension)
    {
        this.FileExtension = FileExtension;
    }

    public String getFileName()
    {
        return FileName;
    }

    public void setFileName(String FileName)
    {
        this.FileName = FileName;
    }

    public String getLink()
    {
        return link ;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public String getMessage()
    {
        return message ;
    }

    public void setMessage(String msg)
    {
        this.message = msg ;
    }

    public String getMessageID()
    {
        return MessageID ;
    }

    public void setMessageID(String MessageID)
    {
        this.MessageID = MessageID ;
    }
}
