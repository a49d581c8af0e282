/*
 * Stress-tests the client with concurrent bursts of "Ping" RPC calls. Each worker thread builds
 * its own admin client and counts its successful responses, and a burst sums those counts and
 * compares them with threads × iterations. runPingBurst times invokeAll, then prints either
 * requests per second or the mismatch. It shuts its pool down in finally, and one test checks that
 * no new non-daemon thread stays alive after a burst.
 */
package com.ma.cmms.api.client.test.torture.ratelimiter;

import com.ma.cmms.api.client.MaCmmsClient;
import com.ma.cmms.api.client.test.ClientTestCase;
import com.ma.cmms.api.rpc.RpcRequest;
import com.ma.cmms.api.rpc.RpcResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RateLimiterTortureTests extends ClientTestCase {

    /**
     * Shared by both reports; prints with grouping and two decimals, so 12345.678 becomes
     * "12,345.68".
     */
    private DecimalFormat df = new DecimalFormat("#,##0.00");

    private Callable<Long> createPingCaller(int iterations) {
        return new Callable<Long>() {
            @Override
            public Long call() {
                // The client is created inside call(), so each pool thread gets its own client
                // instance.
                MaCmmsClient client = createScocoAdminClient();

                long success = 0;
                for (int i = 0; i < iterations; i++) {
                    RpcRequest req = client.prepareRpc();
                    req.setName("Ping");

                    RpcResponse resp = client.rpc(req);
                    // An errored response is printed and not counted, so the returned total drops
                    // below iterations.
                    if (resp.getError() != null) {
                        System.err.println(resp.getError());
                    } else {
                        success++;
                    }
                }

                return success;
            }
        };
    }

    public void runPingBurst(int numberOfThreads, int iterationsPerThread, boolean report) {
        ExecutorService service = Executors.newFixedThreadPool(numberOfThreads);
        List<Callable<Long>> list = new ArrayList<>();

        for (int n = 0; n < numberOfThreads; n++) {
            list.add(createPingCaller(iterationsPerThread));
        }

        try {
            long st = System.currentTimeMillis();
            // invokeAll blocks until every callable has finished, so st..et covers the whole
            // burst, including client creation.
            List<Future<Long>> ret = service.invokeAll(list);
            long et = System.currentTimeMillis();
            double timeS = (et - st) / 1000d;

            long totSucc = 0;
            for (Future<Long> f : ret) {
                // get() rethrows a failure inside a callable as ExecutionException, which the
                // catch below prints.
                totSucc += f.get();
            }

            // For example, 20 threads × 10,000 iterations expects 200,000 successes.
            long expectedSucc = numberOfThreads * iterationsPerThread;
            if (totSucc == expectedSucc) {
                // Uses elapsed wall time, so 1,000 pings in 2.5 s gives 400.00.
                double rps = expectedSucc / timeS;
                if (report) {
                    System.out.println("FINE: rps=" + df.format(rps) + " time=" + df.format(timeS));
                }
            } else {
                System.err.println("ERROR: e=" + expectedSucc + " r=" + totSucc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Lets the idle pool threads end, so the thread check in testBurstLeavesNoPoolThreads
            // can see them finish.
            service.shutdown();
        }
    }

    public void testBurstLeavesNoPoolThreads() throws InterruptedException {
        // Snapshot of live threads taken before the burst. Any non-daemon thread that appears
        // afterwards gets up to 5 s to end before it is asserted dead.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        runPingBurst(2, 1, false);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && !t.isDaemon()) {
                t.join(5000);
                assertFalse(t.getName() + " is still alive", t.isAlive());
            }
        }
    }

    public void testDummy() {
    	
    }
    
    /**
     * Runs an unreported burst of pings, then a smaller reported one printing requests per second.
     */
    public void t1est() {
        long st = System.currentTimeMillis();

        int coef = 10;
        // With coef 10, this runs 20 threads × 10,000 pings unreported, then 10 threads × 1,000
        // pings reported.
        runPingBurst(2 * coef, 1000 * coef, false);
        runPingBurst(coef, 100 * coef, true);

        long et = System.currentTimeMillis();
        double timeS = (et - st) / 1000d;
        System.out.println("Total test time: " + df.format(timeS) + "s");
    }
}
