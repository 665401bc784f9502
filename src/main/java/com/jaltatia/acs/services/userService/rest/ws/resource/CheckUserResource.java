/*
 * Answers a form POST carrying an email address: it finds the user in the iView search store and,
 * on a match, returns two URLs built from the REST frontend address and the user's organization
 * alias. The constructor takes the injected configuration cache and fetches the DAO from
 * IViewFactory. checkUser applies its checks in this order: a system property can make the
 * endpoint answer 404, an empty email gives 400, no match gives 404, and a data store failure
 * becomes a 500 WSException.
 */
package com.jaltatia.acs.services.userService.rest.ws.resource;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.ivew.service.IViewFactory;
import com.jaltatia.acs.ivew.service.sync.IViewLuceneDao;
import com.jaltatia.cas.auth.factory.IViewAuthenticatorFactory;
import com.jaltatia.cas.datastore.ConfigurationCache;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;

@Path(CheckUserResource.BASE_URL)
public class CheckUserResource {

	/**
	 * JSON response body; Jackson names the settings URL after its getter, while the portal URL
	 * goes out under the annotated key.
	 */
	public static class CheckUserResponse {
		private String clientSettingsFileUrl;
		@JsonProperty("CONFERENCE_PORTAL_URI")
		private String conferencePortalUri;

		/**
		 * The no-argument constructor lets Jackson create an empty instance and fill it through
		 * the setters.
		 */
		public CheckUserResponse() {
		}

		public String getConferencePortalUri() {
			return conferencePortalUri;
		}

		public void setConferencePortalUri(String conferencePortalUri) {
			this.conferencePortalUri = conferencePortalUri;
		}

		public CheckUserResponse(String clientSettingsFileUrl, String conferencePortalUri) {
			this.clientSettingsFileUrl = clientSettingsFileUrl;
			this.conferencePortalUri = conferencePortalUri;
		}

		public String getClientSettingsFileUrl() {
			return clientSettingsFileUrl;
		}

		public void setClientSettingsFileUrl(String clientSettingsFileUrl) {
			this.clientSettingsFileUrl = clientSettingsFileUrl;
		}
	}

	private final ConfigurationCache configurationCache;

	/**
	 * Package-private and taken from IViewFactory during construction rather than injected.
	 */
	IViewLuceneDao iViewLuceneDao;

	public static final String BASE_URL = "resources/checkUserExist";

	public CheckUserResource(@Context ConfigurationCache configurationCache) {
		this.configurationCache = configurationCache;
		this.iViewLuceneDao = IViewFactory.getIViewDao();
	}

	@POST
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public CheckUserResponse checkUser(@FormParam("emailaddress") String email) throws WSException {
		// Boolean.getBoolean is true only when this JVM system property equals "true", ignoring
		// case; then the endpoint behaves as if it did not exist.
		if (Boolean.getBoolean("com.jaltatia.acs.disable-check-user-resource")) {
			throw new NotFoundException();
		}

		// StringUtils.isEmpty rejects both null, as when the form lacks the field, and the empty
		// string; a whitespace-only value passes.
		if (StringUtils.isEmpty(email)) {
			throw new BadRequestException("Email shouldn't be empty");
		} else {
			try {

				// Searches by email alone, passing null for the member ID.
				IViewLuceneDao.IViewSearchResult iViewSearchResult = iViewLuceneDao.searchUserByMemberIdAndEmail(null, email);
				if (iViewSearchResult == null) {
					throw new NotFoundException();
				} else {
					// The member ID from the search result selects the organization whose alias
					// becomes the tenant segment of both URLs.
					String alias = IViewAuthenticatorFactory.getFactory().getOrganizationLookupService().getOrganizationByID(iViewSearchResult.getMemberId()).getAlias();
					String baseUrl = configurationCache.getRestFrontendScheme() + "://" + configurationCache.getRestFrontendHost() + ":" + configurationCache.getRestFrontendPort();
					String urlWithAlias = baseUrl + "/" + "acs" + "/" + "resources" + "/" + "tenants" + "/" + alias;
					String autoCfgUrl = urlWithAlias + "/" + "configurations";
					return new CheckUserResponse(autoCfgUrl, baseUrl + "/portal/" + "tenants" + "/" + alias);
				}
			} catch (CommonDataStoreException e) {
				// Only CommonDataStoreException is mapped to a 500 here; the NotFoundException
				// above is not caught and still reaches the client as a 404.
				throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_0000000, "Error getting user details from iView", e);
			}
		}

	}
}
