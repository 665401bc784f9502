package com.jaltatia.acs.services.userService.rest.ws.provider;

import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.services.userService.core.utils.UserServiceUtils;
import com.jaltatia.acs.services.userService.rest.ws.message.UserPreferences;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;

/**
 * Declared for JSON bodies only, so the runtime does not offer other media types to this reader.
 */
@Consumes({ MediaType.APPLICATION_JSON })
@Produces({ MediaType.APPLICATION_JSON })
public class UserPrefrencesProvider implements MessageBodyReader<UserPreferences> {
	private static final Logger LOGGER = LoggerManager.getLogger(UserPrefrencesProvider.class.getName());

	/**
	 * Indicates whether the supplied type can be read by this provider.
	 * 
	 * @param type
	 *            the class of the object that is to be read.
	 * @param genericType
	 *            the type of object to be read for parameterized classes.
	 *            Null if the generic type is not known.
	 * @param annotations
	 *            an array of Annotations attached to the entity.
	 *            Providers can introspect the annotations to check for
	 *            meta-annotations.
	 * @param mediaType
	 *            the media type of the entity.
	 * @return true if the type is readable by the provider and false if not.
	 */
	@Override
	public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// This is an exact class match, so subclasses of UserPreferences are not read by this
		// provider.
		return UserPreferences.class == type;
	}

	/**
	 * Read a type from the {@link java.io.InputStream InputStream}.
	 * 
	 *
	 * @param type
	 *            the class of object that is to be read.
	 * @param genericType
	 *            the type of object to be read.
	 * @param annotations
	 *            an array of the annotations on the declaration of the artifact
	 *            that will be initialized with the produced instance. E.g. if
	 *            the message body is to be converted into a method parameter,
	 *            this will be the annotations on that parameter returned by
	 *            {@link java.lang.reflect.Method#getParameterAnnotations}.
	 * @param mediaType
	 *            the media type of the data that will be read.
	 * @param httpHeaders
	 *            read-only HTTP header list.
	 * @param entityStream
	 *            {@link java.io.InputStream} of the message body contents.
	 * @return the user preferences parsed from the JSON body.
	 * @throws java.io.IOException
	 *             if an IO error arises, or if the message body is
	 *             malformed according to the supplied media type.
	 */
	@Override
	public UserPreferences readFrom(Class<UserPreferences> type, Type genericType, Annotation[] annotations,
			MediaType mediaType, MultivaluedMap<String, String> httpHeaders, InputStream entityStream)
			throws IOException {
		// The type, genericType, annotations, mediaType and header arguments are not consulted.
		// The body is always mapped to UserPreferences.
		UserPreferences userPreferences = null;
		LOGGER.fine("Parsing the UserPreferences inputStream");
		// The whole body is buffered into a String before parsing, so memory use grows with body
		// size.
		String jsonString = UserServiceUtils.getStringFromInputStream(entityStream);
		LOGGER.fine("converting to Json to UserPreferences ");
		userPreferences = PojoMapper.fromJson(jsonString, UserPreferences.class);
		return userPreferences;
	}
}
