/*
 * Checks one server's certificate revocation status by attempting an SSL handshake, which a
 * subclass performs, and records the outcome in a new CertificateRevocationServerDto. On success
 * the DTO is marked OK and any raised revoked or network-error alarm is cleared. On failure,
 * handleCertException converts the exception into one of three checked types. The matching catch
 * branch then sets a status, stores a single CRL-detail entry with a reason, and for network
 * errors or revocation applies the block behaviour and raises an alarm. Subclasses supply the
 * server name, the connection list, the handshake itself and alarm-event logging.
 */
package com.jaltatia.cas.certificate.revocation.service;

import com.jaltatia.cas.certrevocation.common.CertificateRevocationConfigurationDto;
import com.jaltatia.cas.common.CertRevocationServerCommunicationStatus;
import com.jaltatia.cas.common.CertificateRevocationLogType;
import com.jaltatia.cas.common.ServerCertificateRevocationStatus;
import com.jaltatia.cas.common.dto.CertificateRevocationServerDto;
import com.jaltatia.cas.common.dto.RevocationCRLDetailsDto;
import com.jaltatia.cas.common.dto.RevocationCertificateAndCrlDetailsDto;
import com.jaltatia.cas.common.dto.ServerConnectionDetails;
import com.jaltatia.cas.logger.Alarm;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertPathValidatorException.BasicReason;
import java.security.cert.CertificateException;
import java.security.cert.CertificateRevokedException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.naming.CommunicationException;
import javax.net.ssl.SSLHandshakeException;

public abstract class ServerDetailsCertRevocationCheck {
	private static final Logger LOGGER = LoggerManager.getLogger(ServerDetailsCertRevocationCheck.class.getName());
	
	/**
	 * Raised when the certificate is found revoked and cleared after a later successful check;
	 * when null, no revoked alarm is raised or cleared.
	 */
	private final Alarm certRevoked;
	/**
	 * Raised on the CertPathValidatorException path and cleared on success; when null, it is
	 * skipped the same way.
	 */
	private final Alarm certRevokeNetworkError;
	/**
	 * With this default, every revoked or network-error result is marked BLOCKED at once; any
	 * other implementation yields TO_BE_BLOCKED instead (see setBlockBehaviourServerCertStatus).
	 */
	protected BlockUnblockBehaviour blockUnBlockBehaviour = new NoRunTimeBlockUnBlockServer();
	
	private static final String PROTOCOL_SUPPORTER = "://";
	
	protected abstract List<ServerConnectionDetails> getServersConnectionDetails() throws CommonDataStoreException;
	
	public abstract String getServer();

	protected abstract void logAlarmEvent(CertificateRevocationLogType certRevocationLogType);
	
	/**
	 * Must return normally only when the handshake and revocation checks pass; the type of
	 * exception it throws decides which status the DTO gets.
	 */
	protected abstract void doSSLHandShakeWithServer(String url, CertificateRevocationConfigurationDto certRevocationConfigDto) throws Exception;
	
	public ServerDetailsCertRevocationCheck(Alarm certRevoked, Alarm certRevokeNetworkError){
		this.certRevoked = certRevoked;
		this.certRevokeNetworkError = certRevokeNetworkError;
	}

	/**
	 * Each call builds and returns a fresh DTO, even on failure, because every exception thrown by
	 * the handshake is caught here.
	 */
	public CertificateRevocationServerDto doCertificateRevocationCheck(ServerConnectionDetails serverConnDet, CertificateRevocationConfigurationDto certRevocationConfigDto) {
		LOGGER.logBuilderInfo("do certificate revocation check for sever :", serverConnDet.getHost());
		
		CertificateRevocationServerDto serverCertRevocationDet = new CertificateRevocationServerDto();
		serverCertRevocationDet.setServer(getServer());
		serverCertRevocationDet.setServerFqdn(serverConnDet.getHost());
		
		try{
			//Do SSL handshake with server
			doSSLHandShakeWithServer(formURL(serverConnDet), certRevocationConfigDto);
			
			//Set the server status is OK
			setServerCertOKStatus(serverConnDet, serverCertRevocationDet);
			
		}catch(Exception e){
			try{
				LOGGER.logBuilderFinest("Error handling process...");
				// handleCertException never returns normally; it always throws one of the three
				// types caught below, so exactly one status setter runs.
				handleCertException(e);
			}catch(CertPathValidatorException certPathException){
				//set the Network Error Status and raise the alarm
				setServerCertNetworkErrorStatus(certPathException, serverConnDet, serverCertRevocationDet);
			}catch(CertificateRevokedException certRevokedException){
				//set the Revoked status and raise the alarm
				setServerCertRevokedStatus(certRevokedException, serverConnDet, serverCertRevocationDet);
			}catch(CertificateRevocationVerificationException certRevVerificationException){
				//set the other failed status
				setServerCertVerificationExStatus(certRevVerificationException, serverConnDet, serverCertRevocationDet);
			}
		}
		return serverCertRevocationDet;
	}	
	
	/**
	 * Branch order matters: UnknownHostException and ConnectException are IOExceptions, so they
	 * must be tested before the broad IOException branch to keep their own messages. For example,
	 * a ConnectException with message "Connection refused" becomes "Couldn't connect - Connection
	 * timeout:Connection refused".
	 */
	protected void handleCertException(Exception ex) throws CertPathValidatorException,
			CertificateRevokedException, CertificateRevocationVerificationException {
		
		String errorMessage = "";
		
		// A javax.naming CommunicationException wrapping a handshake failure is unwrapped; its
		// cause is inspected, but the wrapper's message is passed along.
		if(ex instanceof CommunicationException && ex.getCause() instanceof SSLHandshakeException){
			
			LOGGER.logException(ex, "SSL Handshake Communication exception", ex);
			handleSSLHandshakeException(ex.getCause(), ex.getMessage());
			
		}else if(ex instanceof SSLHandshakeException){
			
			LOGGER.logException(ex, "SSL Handshake exception", ex);
			handleSSLHandshakeException(ex, ex.getMessage());
			
		}else if(ex instanceof UnknownHostException){
			
			LOGGER.logException(ex, "Unknown host exception", ex);
			if(ex.getMessage() != null){
				errorMessage = "Couldn't connect Unknown host:"+ ex.getMessage();
			}else{
				errorMessage = "Couldn't connect Unknown host";
			}
			throw new CertificateRevocationVerificationException(errorMessage);
		
		}else if(ex instanceof ConnectException){
			
			LOGGER.logException(ex, "Connect exception", ex);
			
			if(ex.getMessage() != null){
				errorMessage = "Couldn't connect - Connection timeout:"+ ex.getMessage();
				
			}else{
				errorMessage = "Couldn't connect - Connection timeout";
			}
			// This is the only branch that keeps the original exception as the cause of the
			// rethrown one.
			throw new CertificateRevocationVerificationException(errorMessage,ex);
		
		}else if((ex instanceof CertificateException) || (ex instanceof IOException) ||
				(ex instanceof SecurityException) || (ex instanceof NoRouteToHostException)){
			
			LOGGER.logException(ex, "other verification exception", ex);
			if(ex.getMessage() != null){
				errorMessage = "Could not create custom SSLcontext:"+ ex.getMessage();
			}else{
				errorMessage = "Could not create custom SSLcontext";
			}
			throw new CertificateRevocationVerificationException(errorMessage);
		}
		
		// Anything not matched above, including runtime exceptions, ends here as a generic
		// verification failure.
		LOGGER.logException(ex, "Other exception", ex);
		if(ex.getMessage() != null){
			errorMessage = "Failed to verify certificate revocation check:"+ ex.getMessage();
		}else{
			errorMessage = "Failed to verify certificate revocation check";
		}
		throw new CertificateRevocationVerificationException(errorMessage);
	}
		
	/**
	 * Walks the cause chain, starting at the direct cause of ex, and acts on the first
	 * CertPathValidatorException or CertificateRevokedException it finds. A validator reason other
	 * than UNDETERMINED_REVOCATION_STATUS, UNSPECIFIED or REVOKED becomes a verification failure;
	 * for example, reason EXPIRED gives "<message>:EXPIRED". Otherwise, a directly nested
	 * CertificateRevokedException is rethrown as revoked, and anything else is rethrown as a
	 * CertPathValidatorException carrying msg.
	 */
	private void handleSSLHandshakeException(Throwable ex, String msg) throws CertificateRevokedException, CertPathValidatorException, CertificateRevocationVerificationException {
		
		Throwable cause = null;
		Throwable c = ex.getCause();
		while(c != null) {
			cause = c;
			c = c.getCause();
			
			// cause holds the link just visited, while c has already advanced to the next one.
			if(cause instanceof CertPathValidatorException) {
				if(!((CertPathValidatorException)cause).getReason().equals(BasicReason.UNDETERMINED_REVOCATION_STATUS)
						&& !((CertPathValidatorException)cause).getReason().equals(BasicReason.UNSPECIFIED)
						&& !((CertPathValidatorException)cause).getReason().equals(BasicReason.REVOKED)){
					throw new CertificateRevocationVerificationException(((CertPathValidatorException)cause).getMessage()+":"+((CertPathValidatorException)cause).getReason());
				}
				
				Throwable th =cause.getCause();
				// This is an exact class match, so a subclass of CertificateRevokedException would
				// instead fall through to the network-error path below.
				if((th != null) && (th.getClass() == CertificateRevokedException.class)){
					// Copies the date, reason, authority and extensions into a new exception, so
					// the revoked setter sees the same revocation details.
					throw new CertificateRevokedException(((CertificateRevokedException)th).getRevocationDate(),((CertificateRevokedException)th).getRevocationReason(), ((CertificateRevokedException)th).getAuthorityName(), ((CertificateRevokedException)th).getExtensions());
				}
				
				// The original validator exception becomes the cause, which
				// setServerCertNetworkErrorStatus reads when it builds the reason text.
				throw new CertPathValidatorException(msg, cause, ((CertPathValidatorException)cause).getCertPath(), ((CertPathValidatorException)cause).getIndex(), ((CertPathValidatorException)cause).getReason());
				
			}else if(cause instanceof CertificateRevokedException) {
				throw new CertificateRevokedException(((CertificateRevokedException)cause).getRevocationDate(),((CertificateRevokedException)cause).getRevocationReason(), ((CertificateRevokedException)cause).getAuthorityName(), ((CertificateRevokedException)cause).getExtensions());
			}
		}
		
		String errorMessage = "";
		// When no recognised exception is in the chain, the message comes from ex itself, not from
		// msg.
		if(ex.getMessage() != null){
			errorMessage = "Could not connect with system due to SSL handshake exception:"+ ex.getMessage();
		}else{
			errorMessage = "Could not connect with system due to SSL handshake exception";
		}
		throw new CertificateRevocationVerificationException(errorMessage);
	}
	
	/**
	 * Always marks the certificate not valid, but adds NETWORK_ERROR and applies the block
	 * behaviour only when the exception has a reason. The reason text is joined with "-". For
	 * example, reason UNDETERMINED_REVOCATION_STATUS, a cause message A and a cause-of-cause
	 * message B give "UNDETERMINED_REVOCATION_STATUS-A-B".
	 */
	private void setServerCertNetworkErrorStatus(CertPathValidatorException e, ServerConnectionDetails serverConnDet, CertificateRevocationServerDto serverCertRevocationDet){
		LOGGER.logBuilderError("Certificate path validator exception", e);
		
		serverCertRevocationDet.setCertNotValid(true);
		
		List<RevocationCRLDetailsDto> crlDPList = new ArrayList<RevocationCRLDetailsDto>();
		List<RevocationCertificateAndCrlDetailsDto> serverCertCRLDetList = new ArrayList<RevocationCertificateAndCrlDetailsDto>();
		
		RevocationCertificateAndCrlDetailsDto revoCertCrtDet = new RevocationCertificateAndCrlDetailsDto();
		RevocationCRLDetailsDto crlDP = new RevocationCRLDetailsDto();
		
		CertPathValidatorException.Reason reason=null;
		
		if(e.getReason() != null){
			reason= e.getReason();
			// The DTO's status set is changed in place and then set back, so earlier statuses in
			// it are kept.
			Set<ServerCertificateRevocationStatus> status = serverCertRevocationDet.getCertStatus();
			status.add(ServerCertificateRevocationStatus.NETWORK_ERROR);
			serverCertRevocationDet.setCertStatus(status);
			
			setBlockBehaviourServerCertStatus(serverCertRevocationDet);
			
			LOGGER.logBuilderFinest("network error");
			
			LOGGER.logBuilderError("certificate path network error exception");
			
			crlDP.setReason(reason.toString());
		}
		
		if(e.getCause() != null && e.getCause().getMessage() != null){
			crlDP.setReason(crlDP.getReason()+"-"+e.getCause().getMessage());
		}
		
		if(e.getCause() != null && e.getCause().getCause() != null && e.getCause().getCause().getMessage() != null){
			crlDP.setReason(crlDP.getReason()+"-"+e.getCause().getCause().getMessage());
		}
		
		LOGGER.logBuilderFinest("setServerCertNetworkErrorStatus", getServer(), ":", crlDP.getReason());
		
		// Replaces any existing CRL-detail list with a list holding just this one entry.
		crlDPList.add(crlDP);
		revoCertCrtDet.setCrlDPList(crlDPList);
		serverCertCRLDetList.add(revoCertCrtDet);
		serverCertRevocationDet.setServerCertCRLDet(serverCertCRLDetList);
		
		if(certRevokeNetworkError != null){
			// The alarm text is the exception's message; logAlarmEvent lets the subclass record
			// the raise.
			certRevokeNetworkError.raise(e.getMessage());
			LOGGER.logBuilderFinest("Raise the alarm..");
			logAlarmEvent(CertificateRevocationLogType.NETWORK_ERROR_RAISE);
		}
	}
	
	/**
	 * Marks the certificate not valid, adds REVOKED, applies the block behaviour, and stores one
	 * entry flagged as revoked with the revocation date when one is present.
	 */
	private void setServerCertRevokedStatus(CertificateRevokedException e, ServerConnectionDetails serverConnDet, CertificateRevocationServerDto serverCertRevocationDet){
		LOGGER.logBuilderError("certificate revoked exception", e);
		
		serverCertRevocationDet.setCertNotValid(true);
		Set<ServerCertificateRevocationStatus> status = serverCertRevocationDet.getCertStatus();
		status.add(ServerCertificateRevocationStatus.REVOKED);
		serverCertRevocationDet.setCertStatus(status);
		
		setBlockBehaviourServerCertStatus(serverCertRevocationDet);
		
		List<RevocationCRLDetailsDto> crlDPList = new ArrayList<RevocationCRLDetailsDto>();
		List<RevocationCertificateAndCrlDetailsDto> serverCertCRLDetList = new ArrayList<RevocationCertificateAndCrlDetailsDto>();
		
		RevocationCertificateAndCrlDetailsDto revoCertCrtDet = new RevocationCertificateAndCrlDetailsDto();
		RevocationCRLDetailsDto crlDP = new RevocationCRLDetailsDto();
		
		crlDP.setReason(e.getMessage());
		crlDP.setRevoked(true);
		Date revocationionDate = e.getRevocationDate();
		// A null date leaves the entry's revoked date unset.
		if (revocationionDate != null){
			crlDP.setRevokedDate(revocationionDate);
		}
		LOGGER.logBuilderFinest("setServerCertRevokedStatus", getServer(), ":", crlDP.getReason());
		
		crlDPList.add(crlDP);
		revoCertCrtDet.setCrlDPList(crlDPList);
		serverCertCRLDetList.add(revoCertCrtDet);
		serverCertRevocationDet.setServerCertCRLDet(serverCertCRLDetList);
		
		if(certRevoked != null){
			certRevoked.raise(e.getMessage());
			LOGGER.logBuilderFinest("Raise revoked alarm");
			logAlarmEvent(CertificateRevocationLogType.REVOKED_RAISE);
		}
	}
	
	/**
	 * A check that could not be completed does not count as an invalid certificate. The
	 * communication status is reset to null, no block behaviour is applied, and no alarm is raised
	 * or cleared.
	 */
	private void setServerCertVerificationExStatus(CertificateRevocationVerificationException e, ServerConnectionDetails serverConnDet, CertificateRevocationServerDto serverCertRevocationDet){
		LOGGER.logBuilderError("Failed to verify certificate revocation", e);
		
		serverCertRevocationDet.setCertNotValid(false);
		serverCertRevocationDet.setServerCommStatus(null);
		Set<ServerCertificateRevocationStatus> status = serverCertRevocationDet.getCertStatus();
		status.add(ServerCertificateRevocationStatus.FAILED_TO_VERIFY);
		serverCertRevocationDet.setCertStatus(status);
		
		List<RevocationCRLDetailsDto> crlDPList = new ArrayList<RevocationCRLDetailsDto>();
		List<RevocationCertificateAndCrlDetailsDto> serverCertCRLDetList = new ArrayList<RevocationCertificateAndCrlDetailsDto>();
		
		RevocationCertificateAndCrlDetailsDto revoCertCrtDet = new RevocationCertificateAndCrlDetailsDto();
		RevocationCRLDetailsDto crlDP = new RevocationCRLDetailsDto();
		
		crlDP.setReason(e.getMessage());
		LOGGER.logBuilderFinest("setServerCertVerificationExStatus", getServer(), ":", crlDP.getReason());
		
		crlDP.setRevoked(false);
		
		crlDPList.add(crlDP);
		revoCertCrtDet.setCrlDPList(crlDPList);
		serverCertCRLDetList.add(revoCertCrtDet);
		serverCertRevocationDet.setServerCertCRLDet(serverCertCRLDetList);
	}

	/**
	 * Success resets the communication status to null, so any earlier BLOCKED or TO_BE_BLOCKED
	 * marking on this DTO is dropped.
	 */
	private void setServerCertOKStatus(ServerConnectionDetails serverConnDet, CertificateRevocationServerDto serverCertRevocationDet){
		serverCertRevocationDet.setCertNotValid(false);
		serverCertRevocationDet.setServerCommStatus(null);
		
		Set<ServerCertificateRevocationStatus> status = serverCertRevocationDet.getCertStatus();
		status.add(ServerCertificateRevocationStatus.OK);
		serverCertRevocationDet.setCertStatus(status);
		
		LOGGER.info("Server is ok");
		
		// Clears the alarm only if it is currently raised, so a clear event is logged only when
		// the state actually changes.
		if(certRevoked != null && certRevoked.isAlarmRaised()){
			certRevoked.clear("Clear certificate revocation alarm");
			logAlarmEvent(CertificateRevocationLogType.REVOKED_CLEAR);
		}
		
		if(certRevokeNetworkError != null && certRevokeNetworkError.isAlarmRaised()){
			certRevokeNetworkError.clear("Cleared certificate revocation network error alarm");
			logAlarmEvent(CertificateRevocationLogType.NETWORK_ERROR_CLEAR);
		}
	}
	
	/**
	 * Under the default no-runtime behaviour, BLOCKED always overwrites the communication status.
	 * Any other behaviour sets TO_BE_BLOCKED only when no status is set yet, so an existing status
	 * is kept.
	 */
	private void setBlockBehaviourServerCertStatus(CertificateRevocationServerDto serverCertRevocationDet){
		if(! ( blockUnBlockBehaviour instanceof NoRunTimeBlockUnBlockServer)){
			if(serverCertRevocationDet.getServerCommStatus() == null){
				LOGGER.logBuilderFinest("Set the Server status as TO_BE_BLOCKED");
				serverCertRevocationDet.setServerCommStatus(CertRevocationServerCommunicationStatus.TO_BE_BLOCKED);
			}
		}else{
			LOGGER.logBuilderFinest("Set the Server status as BLOCKED");
			serverCertRevocationDet.setServerCommStatus(CertRevocationServerCommunicationStatus.BLOCKED);
		}
	}
	
	public BlockUnblockBehaviour getBlockUnBlockBehaviour() {
		return blockUnBlockBehaviour;
	}

	protected String formURL(ServerConnectionDetails serverConnDet) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(serverConnDet.getProtocol())
					 .append(PROTOCOL_SUPPORTER)
					 .append(serverConnDet.getHost())
					 .append(serverConnDet.getPort() == 0 ?"" :":" + serverConnDet.getPort());
		
		return stringBuilder.toString();
	}

}
