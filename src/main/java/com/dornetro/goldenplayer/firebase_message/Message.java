/*
 * Holds the texts and type of one message. The no-argument constructor leaves every field null,
 * and the other constructor sets all six. language_id has no getter and is read only by toString.
 */
package com.dornetro.goldenplayer.firebase_message;

/**
 * A dialog text of the Firestore "Message" collection; field names are the document's field names.
 */
public class Message {
    private String title;
    private String description;
    private String language_id;
    private MessageType messageType;
    private String positiveButtonName;
    private String negativeButtonName;

    public Message() {
    }

    public Message(String title, String description, String language_id, MessageType messageType,
                   String positiveButtonName, String negativeButtonName) {
        this.title = title;
        this.description = description;
        this.language_id = language_id;
        this.messageType = messageType;
        this.positiveButtonName = positiveButtonName;
        this.negativeButtonName = negativeButtonName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getPositiveButtonName() {
        return positiveButtonName;
    }

    public String getNegativeButtonName() {
        return negativeButtonName;
    }

    @Override
    public String toString() {
        // For example, type T, language "en" and title "Hi" print as "T (en): Hi"; missing values
        // print as "null".
        return messageType + " (" + language_id + "): " + title;
    }

    /**
     * Callback for the dialog's two buttons. Nothing in this class calls it; the code that shows
     * the dialog wires it.
     */
    public interface MessageActionListener {
        void onPositiveButtonClicked();

        void onNegativeButtonClicked();
    }
}
