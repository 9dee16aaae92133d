/*
 * Diagnostic step that asks DnsUtils for a DNS server and times the lookup. It reports either a
 * DnsServerConfig carrying the server and the elapsed milliseconds, or a DiagnoseException with
 * the same elapsed time.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.networkDiagnose.item.DiagnoseException;

public class DnsServerDiagnoseTask extends DiagnoseTask<DnsServerConfig> {

    public DnsServerDiagnoseTask(ResultCallback2<DnsServerConfig> callback){
        super(callback,null);
    }

    @Override
    public void cancel() {
        if(listener!=null){
            listener.onCancelled();
        }
    }

    @Override
    public void execute() {
        long start = System.currentTimeMillis();
        String serverDNS = DnsUtils.getRadomDNSServer();
        // The elapsed time covers the lookup only and is taken before the listener is notified.
        long time = System.currentTimeMillis();
        if(listener!=null){
            // The listener gets onPostExecute before the callback runs, whether the lookup
            // succeeded or not.
            listener.onPostExecute();
        }

        // A null or empty server string both count as failure.
        if(TextUtils.isEmpty(serverDNS)){
            if(callback!=null){
                callback.onFailed(new DiagnoseException("获取DNS解析服务器失败",time-start));
            }
        }else{
            DnsServerConfig serverConfig = new DnsServerConfig();
            serverConfig.setTime(time-start);
            serverConfig.setDnsServer(serverDNS);

            if(callback!=null){
                callback.onSuccess(serverConfig);
            }
        }
    }
}
