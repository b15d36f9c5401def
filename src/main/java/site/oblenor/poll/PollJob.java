/*
 * One polling step whose result is a boxed Boolean.
 */
package site.oblenor.poll;

/**
 * 轮询任务
 *
 */
public interface PollJob {

    Boolean poll();
}
