/*
 * Holder for one message in a thread: sender, reply date, subject, body, status, attachment and
 * invoice references, an optional action link with its title, and a seen flag.
 */
package jp.co.garlalio.tradecarview.view.database;

public class MessageListItem {
	
	public int messageDetailId;
	public int senderId;
	public String senderName;
	public String replyDate;
	public String sellerPrImageURL;
	public String subjectText;
	public int branchNo;
	public String messageText;
	public String messageStatus;
	public String attachId;
	public String purchaseId;
	public int pimodifyRequestId;
	public String actionUrl;
	public String actionUrlTitle;
	public String attchText;
	public String invoiceId;
	public String piVisiblity;
	
	public boolean isSeen;
	public String fileUrl;
	
}
