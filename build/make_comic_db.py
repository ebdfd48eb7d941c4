#!/usr/bin/env python3
"""Makes src/main/assets/comic.db, the sample data file SQLdm copies and queries (plain rows of our own)."""
import os, sqlite3

OUT = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'assets', 'comic.db')
TAGS = ['热血', '搞笑', '纯爱', '冒险', '恋爱', '科幻', '武侠', '悬疑', '格斗', '奇幻']
WALLS = ['少女', '可爱', '少年', '高达', '唯美']

if os.path.exists(OUT):
    os.remove(OUT)
db = sqlite3.connect(OUT)
db.execute('create table manhuamodel (id integer primary key, title text, img text, content text, tag text, type text, author text, renqi text)')
db.execute('create table staticmodel (id integer primary key, smallpicture text, bigpicture text, tags text, type2 text)')
db.execute('create table baoshi (id integer primary key, title text, img text, content text, miaoshu text, type text)')
for i in range(1, 41):
    tag = TAGS[i % len(TAGS)]
    second = TAGS[(i * 3) % len(TAGS)]
    db.execute('insert into manhuamodel values (?,?,?,?,?,?,?,?)', (
        i, f'{tag}漫画{i:02d}', f'http://img.example/comic/{i}.jpg',
        f'第{i}部{tag}故事的开端。/n主角踏上新的旅程。' if i % 2 else f'第{i}部{tag}故事，讲述一段{second}经历。',
        f'{tag},{second}', tag, f'作者{i:02d}', f'{1000 + i * 37}人气'))
for i in range(1, 76):
    wall = WALLS[i % len(WALLS)]
    db.execute('insert into staticmodel values (?,?,?,?,?)', (
        i, f'http://img.example/wall/{i}_s.jpg', f'http://img.example/wall/{i}_b.jpg', f'动漫,{wall}', '动漫'))
for i in range(1, 11):
    db.execute('insert into baoshi values (?,?,?,?,?,?)', (
        i, f'宝石{i}', f'http://img.example/gem/{i}.jpg', f'宝石{i}的介绍', f'宝石{i}的描述', TAGS[i % len(TAGS)]))
db.commit()
db.close()
