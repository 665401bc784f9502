package com.jaltatia.cas.servercommunication.http;

import com.jaltatia.cas.common.json.CasObjectMapper;
import com.jaltatia.cas.servercommunication.ServerCommunicationAuthenticationException;
import com.jaltatia.cas.servercommunication.ServerCommunicationException;
import com.jaltatia.cas.servercommunication.ServerCommunicationFactory;
import com.jaltatia.cas.servercommunication.ServerCommunicationGetter;
import com.jaltatia.cas.servercommunication.ServerCommunicationPoster;
import com.jaltatia.cas.servercommunication.ServerCommunicationSender;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HostnameVerifier;

import org.apache.http.HttpHost;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.AuthCache;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicAuthCache;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;

/**
 * Talks to the other servers over HTTP(S) with JSON bodies. Each request authenticates with HTTP
 * Basic as this server: its FQDN as the user name and "cert:" followed by its cluster
 * authentication token as the password (the form the server login modules check). TLS uses the
 * JVM's trust store and the given host name verifier.
 */
public class HTTPServerCommunicationFactory implements ServerCommunicationFactory {

    private static final int TIMEOUT_MS = 30000;
    private static final int MAX_CONNECTIONS_PER_SERVER = 20;
    private static final int MAX_CONNECTIONS = 100;

    private static final ObjectMapper MAPPER = new CasObjectMapper();

    private final CloseableHttpClient httpClient;
    private final CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
    private final boolean preemptiveAuthentication;

    /**
     * @param localFqdn                the FQDN of this server, the user name of its requests
     * @param authenticationToken      the cluster authentication token of this server
     * @param hostnameVerifier         checks the host name of the servers reached over TLS
     * @param preemptiveAuthentication true to send the credentials with the first request rather
     *                                 than only after the server asks for them
     */
    public HTTPServerCommunicationFactory(String localFqdn, String authenticationToken,
            HostnameVerifier hostnameVerifier, boolean preemptiveAuthentication) {
        this.preemptiveAuthentication = preemptiveAuthentication;
        credentialsProvider.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(localFqdn, "cert:" + authenticationToken));
        RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(TIMEOUT_MS)
                .setConnectionRequestTimeout(TIMEOUT_MS).setSocketTimeout(TIMEOUT_MS).build();
        httpClient = HttpClients.custom()
                .setSSLSocketFactory(new SSLConnectionSocketFactory(SSLContexts.createSystemDefault(), hostnameVerifier))
                .setDefaultCredentialsProvider(credentialsProvider)
                .setDefaultRequestConfig(requestConfig)
                .setMaxConnPerRoute(MAX_CONNECTIONS_PER_SERVER)
                .setMaxConnTotal(MAX_CONNECTIONS)
                .build();
    }

    @Override
    public <T> ServerCommunicationSender<T> getSender(String uri, Class<? super T> contentType) {
        return content -> execute(post(uri, content), String.class);
    }

    @Override
    public <S, R> ServerCommunicationPoster<S, R> getPoster(String uri, Class<S> contentType, Class<R> responseType) {
        return content -> execute(post(uri, content), responseType);
    }

    @Override
    public <T> ServerCommunicationGetter<T> getGetter(String uri, Class<T> responseType) {
        return () -> execute(new HttpGet(uri), responseType);
    }

    private HttpPost post(String uri, Object content) throws ServerCommunicationException {
        HttpPost post = new HttpPost(uri);
        if (content != null) {
            try {
                post.setEntity(new StringEntity(MAPPER.writeValueAsString(content), ContentType.APPLICATION_JSON));
            } catch (IOException e) {
                throw new ServerCommunicationException("Unable to write the request to " + uri + " as JSON", e);
            }
        }
        return post;
    }

    /**
     * Sends the request and reads the answer: as text when a String is asked for, else as JSON. An
     * empty answer gives null.
     */
    private <R> R execute(HttpUriRequest request, Class<R> responseType) throws ServerCommunicationException {
        request.setHeader("Accept", ContentType.APPLICATION_JSON.getMimeType());
        try (CloseableHttpResponse response = httpClient.execute(request, context(request.getURI()))) {
            int status = response.getStatusLine().getStatusCode();
            String body = response.getEntity() == null ? null
                    : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            if (status == HttpStatus.SC_UNAUTHORIZED || status == HttpStatus.SC_FORBIDDEN) {
                throw new ServerCommunicationAuthenticationException(
                        request.getMethod() + " " + request.getURI() + " refused the credentials: HTTP " + status);
            }
            if (status < HttpStatus.SC_OK || status >= HttpStatus.SC_MULTIPLE_CHOICES) {
                throw new ServerCommunicationException(
                        request.getMethod() + " " + request.getURI() + " failed: HTTP " + status);
            }
            if (body == null || body.isEmpty()) {
                return null;
            }
            return responseType == String.class ? responseType.cast(body) : MAPPER.readValue(body, responseType);
        } catch (IOException e) {
            throw new ServerCommunicationException(request.getMethod() + " " + request.getURI() + " failed: " + e.getMessage(), e);
        }
    }

    private HttpClientContext context(URI uri) {
        HttpClientContext context = HttpClientContext.create();
        context.setCredentialsProvider(credentialsProvider);
        if (preemptiveAuthentication) {
            AuthCache authCache = new BasicAuthCache();
            authCache.put(new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme()), new BasicScheme());
            context.setAuthCache(authCache);
        }
        return context;
    }
}
