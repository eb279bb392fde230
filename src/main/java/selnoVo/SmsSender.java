/*
 * Sends one SMS text message when run: it opens a message connection at the stored address, sends
 * the payload, then calls onSuccess. Any exception, including one thrown by onSuccess, leads to
 * onFailure. The connection is then closed with close errors ignored, and both callbacks run on
 * the thread that calls run.
 */
package selnoVo;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.Action;

final class SmsSender implements Runnable {
    private final String address;
    private final String payload;
    private final Action onSuccess;
    private final Action onFailure;

    SmsSender(String dest, String text, Action success, Action failure) {
        this.address = dest;
        this.payload = text;
        this.onSuccess = success;
        this.onFailure = failure;
    }

    public final void run() {
        MessageConnection mc = null;
        try {
            TextMessage msg = (TextMessage) (mc = (MessageConnection) Connector.open(this.address)).newMessage("text");
            msg.setAddress(this.address);
            msg.setPayloadText(this.payload);
            mc.send(msg);
            this.onSuccess.perform();
        } catch (Exception ex) {
            this.onFailure.perform();
        } finally {
            try {
                if (mc != null) {
                    mc.close();
                }
            } catch (Exception ex) {
            }
        }
    }
}
