// Stand-in for the gone news, tweet and celebrity search services that the app's fetchers
// (com.lanmerex.newfan.services) read: a Google-News-like RSS 2.0 search, a Twitter-search-like
// JSON and a Freebase-search-like JSON, answered from data.json and filtered by the query.
// Plain Node (no npm packages). Listens on FEEDS_HOST:FEEDS_PORT (default 127.0.0.1:8089).
//   GET /news?q=NAME&output=rss            news items whose celebrity or title contains NAME
//   GET /1.1/search/tweets.json?q=NAME     tweets whose celebrity or text contains NAME
//   GET /freebase/v1/search?query=TEXT     celebrities whose name contains TEXT (prefixes first)
//   GET /health                            "ok"
'use strict';
const http = require('http');
const path = require('path');
const data = require(path.join(__dirname, 'data.json'));

const HOST = process.env.FEEDS_HOST || '127.0.0.1';
const PORT = parseInt(process.env.FEEDS_PORT || '8089', 10);

const DAYS = ['Sun', 'Mon', 'Tue', 'Wed', 'Thu', 'Fri', 'Sat'];
const MONTHS = ['Jan', 'Feb', 'Mar', 'Apr', 'May', 'Jun', 'Jul', 'Aug', 'Sep', 'Oct', 'Nov', 'Dec'];
const pad = (n) => (n < 10 ? '0' : '') + n;

function escapeXml(s) {
  return String(s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;')
    .replace(/"/g, '&quot;').replace(/'/g, '&apos;');
}

// Twitter's created_at, e.g. "Tue May 20 12:05:00 +0000 2014"
function twitterDate(d) {
  return DAYS[d.getUTCDay()] + ' ' + MONTHS[d.getUTCMonth()] + ' ' + pad(d.getUTCDate()) + ' ' +
    pad(d.getUTCHours()) + ':' + pad(d.getUTCMinutes()) + ':' + pad(d.getUTCSeconds()) + ' +0000 ' + d.getUTCFullYear();
}

function matching(items, q, field) {
  q = q.trim().toLowerCase();
  if (!q) return [];
  return items.filter((it) => (it.celebrity + ' ' + it[field]).toLowerCase().includes(q))
    .sort((a, b) => Date.parse(b.date) - Date.parse(a.date));
}

function news(q) {
  const items = matching(data.news, q, 'title').map((n) =>
    '<item><title>' + escapeXml(n.title) + '</title><link>' + escapeXml(n.link) + '</link>' +
    '<guid isPermaLink="false">' + escapeXml(n.link) + '</guid>' +
    '<pubDate>' + new Date(n.date).toUTCString() + '</pubDate>' +
    '<description>' + escapeXml(n.title) + '</description>' +
    '<source url="' + escapeXml(new URL(n.link).origin) + '">' + escapeXml(n.source) + '</source></item>');
  return '<?xml version="1.0" encoding="UTF-8"?>\n<rss version="2.0"><channel>' +
    '<title>' + escapeXml(q) + ' - News</title><link>http://' + HOST + ':' + PORT + '/news</link>' +
    '<description>News search results for ' + escapeXml(q) + '</description><language>en</language>' +
    items.join('') + '</channel></rss>\n';
}

function tweets(q) {
  const statuses = matching(data.tweets, q, 'text').map((t) => ({
    created_at: twitterDate(new Date(t.date)),
    id_str: t.id,
    text: t.text,
    user: { screen_name: t.user, name: t.name },
  }));
  return { statuses: statuses, search_metadata: { query: q, count: statuses.length } };
}

function search(q) {
  q = q.trim().toLowerCase();
  const hits = q ? data.celebrities.filter((c) => c.name.toLowerCase().includes(q)) : [];
  hits.sort((a, b) => (b.name.toLowerCase().startsWith(q) ? 1 : 0) - (a.name.toLowerCase().startsWith(q) ? 1 : 0));
  const result = hits.map((c, i) => ({
    mid: c.mid, id: c.id, name: c.name, notable: { name: c.type }, lang: 'en', score: 100 - i,
  }));
  return { status: '200 OK', result: result, cursor: result.length, cost: 1, hits: result.length };
}

const server = http.createServer((req, res) => {
  const url = new URL(req.url, 'http://' + HOST + ':' + PORT);
  const send = (status, type, body) => {
    res.writeHead(status, { 'Content-Type': type + '; charset=UTF-8' });
    res.end(body);
  };
  if (req.method !== 'GET') return send(405, 'text/plain', 'method not allowed\n');
  switch (url.pathname) {
    case '/news': return send(200, 'application/rss+xml', news(url.searchParams.get('q') || ''));
    case '/1.1/search/tweets.json': return send(200, 'application/json', JSON.stringify(tweets(url.searchParams.get('q') || '')));
    case '/freebase/v1/search': return send(200, 'application/json', JSON.stringify(search(url.searchParams.get('query') || '')));
    case '/health': return send(200, 'text/plain', 'ok\n');
    default: return send(404, 'text/plain', 'not found\n');
  }
});
server.listen(PORT, HOST, () => console.log('feeds stand-in on http://' + HOST + ':' + PORT));
