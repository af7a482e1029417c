/*
 * Append-only queue that stores values in fixed-size arrays chained through one extra trailing
 * slot. add fills the tail array until it holds segmentSize values, then links a fresh array and
 * continues there. size counts values across all arrays, and toString walks from head following
 * the links.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段数组实现的队列，每段最后一个位置指向下一段
 */
public class ChunkedArrayQueue {
	public final int segmentSize;
	// 队首指针
	public Object[] head;
	// 队尾指针
	public Object[] tail;
	//当前访问队尾的索引
	public int tailIndex;
	//当前队列个数
	public volatile int size;

	public ChunkedArrayQueue(int segmentSize) {
		this.segmentSize = segmentSize;
	}

	/**
	 * 存放数据
	 *
	 * @param value
	 */
	public void add(Object value) {
		//判断队列是否为空（没有元素）
		if (size == 0) {
			//1、重新创建个新节点，长度为segmentSize+1
			Object[] newTail = new Object[segmentSize + 1];
			//2、将队首指向新节点
			head = newTail;
			//3、将队尾也指向新节点
			tail = newTail;
			//4、将数据放到队尾第一个索引上，值为value
			newTail[0] = value;
			//5、队尾索引变为1
			tailIndex = 1;
			//6、队列个数为1
			size = 1;
			return;
		}
		//如果不为空，那么就是队尾索引指向segmentSize的时候
		//说明当前节点已经满了
		if (tailIndex == segmentSize) {
			//1、重新创建个新对象，长度为segmentSize+1
			Object[] newTail = new Object[segmentSize + 1];
			//2、将数据放到队尾第一个索引上，值为value
			newTail[0] = value;
			//3、将最后一个索引的位置的节点（长度为segmentSize）变为新创建的对象，其实就是添加一个节点
			tail[segmentSize] = newTail;
			//4、将队尾重新指向新的节点
			tail = newTail;
			//5、队尾索引重新计算，变为1
			tailIndex = 1;
			//6、队列大小+1
			size++;
		} else {
			// 如果队尾节点没有满，那么就做简单操作
			//5、队尾索引指定的节点数据赋值
			this.tail[tailIndex] = value;
			//6、队列索引自增1
			tailIndex++;
			//7、队列大小+1
			this.size++;
		}
	}

	public Object[] getHead() {
		return head;
	}

	public int size() {
		return size;
	}

	public String toString() {
		int segmentSize = this.segmentSize;
		int count = this.size;
		List<Object> list = new ArrayList<>(count + 1);
		Object[] segment = getHead();
		// Example with segmentSize 2 and five adds: the segments are [a,b,→], [c,d,→] and [e,_,_],
		// and the walk reads i=0 and i=1 before following slot 2 to the next segment. With size 0
		// the loop never runs, so a null head still yields "[]".
		for (int i = 0, added = 0; added < count; added++) {
			list.add(segment[i]);
			if (++i == segmentSize) {
				segment = (Object[]) segment[segmentSize];
				i = 0;
			}
		}
		return list.toString();
	}
}
