// Stand-in for the in-house HTTP library's other entry point: HttpClient.newRequest(url) is a GET HttpRequest.
package app.http;

public class HttpClient {
    public static HttpRequest<Object> newRequest(String url) {
        return HttpRequest.get(url);
    }
}
