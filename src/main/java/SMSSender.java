import java.io.IOException;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.PushRegistry;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * <p>
 * For sending SMS 
 * <p>
 */
public class SMSSender {
	private String m_szMessageTxt;
	private static boolean m_fDoSuccessfully;
	private String m_szAddress;
	public TextMessage txtmsg;
	public MessageConnection smsconn;
	private byte m_bErrorType;

	private static SMSSender m_spSingleton;

	/**
	 * Creates the instance on first use. Later calls clear the address, text and success flag, so
	 * each caller must set a message before sending.
	 */
	public static SMSSender getSMSSender() {
		if (m_spSingleton == null) {
			m_spSingleton = new SMSSender();
		} else {
			m_spSingleton.resetSenderStatus();
		}
		return m_spSingleton;
	}

	private SMSSender() {
		resetSenderStatus();
	}

	public synchronized void setMessageText(String address, String szText) {
		m_szAddress = "sms://" + address;
		// Null or empty text is replaced by a warning string, so the payload is never empty.
		if (szText == null || szText.equals("")) {
			szText = "[WARN] Error formatted message!";
		}
		m_szMessageTxt = szText;
		System.out.println("[SMS] " + szText);
		// The isDoSuccessfully status is set to false
		m_fDoSuccessfully = false;
	}

	/**
	 * Requires setMessageText first, because the address opened here is the one it built. Errors
	 * from opening or sending are caught and only clear the success flag. The connection is closed
	 * whenever it was opened.
	 */
	public boolean send() throws SecurityException { 
		try {
			// Open connection
			smsconn = (MessageConnection) Connector.open(m_szAddress);
			// Send message
			txtmsg = (TextMessage) smsconn.newMessage("text");
			txtmsg.setAddress(m_szAddress);
			txtmsg.setPayloadText(m_szMessageTxt);
			smsconn.send(txtmsg);
			// Successfully
			m_fDoSuccessfully = true;
			System.out.println("[SMS] SMS sent successfully :)");

		} catch (IOException ex) {
			m_fDoSuccessfully = false;
			System.out.println("[SMS] SMS sent IOException error!");
		} catch (IllegalMonitorStateException ep) {
			m_fDoSuccessfully = false;
			System.out.println("[SMS] SMS sent IllegalMonitorStateException error!");
		} catch (SecurityException es) {
			m_fDoSuccessfully = false;
			System.out.println("[SMS] SMS sent SecurityException error!");
			// After a permission failure, asks the platform through PushRegistry to launch this
			// MIDlet's class at the current time. Any error from that request is ignored.
			try {
				Date alarm = new Date();
				PushRegistry.registerAlarm(iApp.instance.getClass().getName(),
						alarm.getTime());
			} catch (Exception e) {

			}
		}

		// Clean up
		txtmsg = null;
		if (smsconn != null) {
			try {
				smsconn.close();
			} catch (IOException eq) {
				System.out.println("[SMS] Close SMS connection error caught!");
			}
		}
		return m_fDoSuccessfully;
	}

	private void resetSenderStatus() {
		m_fDoSuccessfully = false;
		m_szAddress = null;
		m_szMessageTxt = null;

	}

	public synchronized static boolean isDoSuccessfully() {
		return m_fDoSuccessfully;
	}

}
